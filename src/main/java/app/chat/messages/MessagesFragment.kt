/*
 * Chat screen made of a paged list of MessagesItem, a send button and one-shot error messages.
 * MessagesViewModel is both the list's data delegate and the source of its pages, which are
 * observed and submitted to the paging handler. The same view model takes the text to send and
 * supplies the view effects that show errors.
 */
package app.chat.messages

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import app.paging.PagingViewHandler
import com.fenvitix.gsc.ui.base.BaseFragment
import com.gscworld.booyang.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * A conversation (`chatDetail`) with the user of the arguments' `userUid` in the chat `chatId`: its history, newest
 * at the bottom, the messages that arrive, and a field to send one.
 */
class MessagesFragment : BaseFragment() {

    /**
     * Both arguments are read when the view model is first created. A missing userUid throws at
     * the !!, and a missing chatId reads as 0 from getInt.
     */
    val viewModel: MessagesViewModel by viewModel {
        parametersOf(requireArguments().getInt("chatId"), requireArguments().getString("userUid")!!)
    }

    private lateinit var pagingHandler: PagingViewHandler<MessagesItem>

    override fun getLayoutResId() = R.layout.fragment_messages

    override fun initialize() {}

    override fun modifyViews(view: View) {
        setupActionBar(arguments?.getString("name"))
        pagingHandler = PagingViewHandler.Builder<MessagesItem>().apply {
            // With reverseLayout true, position 0 is drawn at the bottom and the list grows
            // upward; pull-to-refresh is turned off.
            recyclerLayoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, true)
            enabledPullToRefresh = false
        }.setView(view).setAdapter(MessagesAdapter()).setDataDelegate(viewModel).build()
        val input = view.findViewById<EditText>(R.id.messageInput)
        view.findViewById<View>(R.id.messageSend).setOnClickListener {
            // Text that is blank after trimming sends nothing and leaves the field untouched;
            // otherwise the field is cleared right after sending.
            val text = input.text.toString().trim()
            if (text.isNotEmpty()) {
                viewModel.sendMessage(text)
                input.text = null
            }
        }
    }

    override fun createObservers() {
        viewModel.pages.observe(viewLifecycleOwner) { pagingHandler.submitList(it) }
        // Only ShowErrorMessage is acted on, and a null from contentIfNotHandled does nothing.
        viewModel.viewEffects.observe(viewLifecycleOwner) { event ->
            when (val effect = event.contentIfNotHandled()) {
                is ChatEvents.ShowErrorMessage -> showError(effect.message)
                null -> Unit
            }
        }
    }
}
