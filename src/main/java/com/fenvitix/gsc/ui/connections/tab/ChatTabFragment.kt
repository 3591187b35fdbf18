/*
 * Shows one tab of a paged chat connection list, picked by the ChatTab passed in its arguments.
 * The tab's view model supplies pages, which go to a PagingViewHandler built in modifyViews.
 * Because pagingHandler is lateinit, modifyViews must run before any page is delivered. View
 * effects and refresh events pass through the ConnectionsViewModel shared with the parent.
 */
package com.fenvitix.gsc.ui.connections.tab

import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import com.gscworld.booyang.R
import com.fenvitix.gsc.ui.base.BaseFragment
import com.fenvitix.gsc.ui.base.PopUpAction
import com.fenvitix.gsc.ui.base.PopUpHandler
import com.fenvitix.gsc.ui.connections.ConnectionsViewModel
import app.ui.helper.Event
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.paging.NoDataProvider
import app.paging.PagingViewHandler
import app.paging.placeholder.PlaceholderProvider
import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

class ChatTabFragment : BaseFragment(), PopUpHandler {
    companion object {
        /**
         * Always create tabs here, because the view model reads "CHAT_TAB_EXTRA" back with
         * arguments!!, which throws if arguments are missing.
         */
        fun newInstance(type: ChatTab): ChatTabFragment {
            val fragment = ChatTabFragment()
            fragment.arguments = bundleOf("CHAT_TAB_EXTRA" to type)
            return fragment
        }
    }

    /**
     * Passing the tab as a Koin parameter binds each fragment's view model to its own tab.
     */
    private val viewModel: ChatTabViewModel by viewModel {
        parametersOf(arguments!!.getSerializable("CHAT_TAB_EXTRA") as ChatTab)
    }

    /**
     * Resolved against the parent fragment, so all sibling tabs share this instance and its
     * events.
     */
    private val parentViewModel: ConnectionsViewModel by lazy {
        requireParentFragment().getViewModel<ConnectionsViewModel>()
    }
    private val adapter by lazy { ChatTabAdapter(ChatTabClickListener(this)) }
    private lateinit var pagingHandler: PagingViewHandler<ChatConnection>

    override fun initialize() {}

    override fun createObservers() {
        viewModel.pages.observe(viewLifecycleOwner, Observer { pagingHandler.submitList(it) })
        viewModel.eventBus.observe(viewLifecycleOwner, Observer { handleEvent(it) })
        parentViewModel.chatTabRefreshEvent.observe(viewLifecycleOwner, Observer {
            if (!it.handled) handleRefreshEvent(it)
        })
    }

    private fun handleEvent(event: Event<ChatTabViewEffects>) {
        when (val viewEffects = event.contentIfNotHandled()) {
            is ChatTabViewEffects.ShowChatTab -> {
                parentViewModel.chatTabEvent.value = Event(viewEffects.tab)
            }
        }
    }

    /**
     * peekContent reads without consuming, so a tab that does not match leaves the event for the
     * matching one. For example, a BLACKLIST refresh is ignored by the CONNECTIONS tab and
     * consumed by the BLACKLIST tab.
     */
    private fun handleRefreshEvent(event: Event<ChatTab>) {
        val target = event.peekContent()
        if (viewModel.chatTab == target) {
            event.contentIfNotHandled()
            viewModel.reloadData()
        }
    }

    override fun getLayoutResId() = R.layout.layout_list_loading_error

    override fun modifyViews(view: View) {
        pagingHandler = PagingViewHandler.Builder<ChatConnection>().also {
            it.view = view
            it.shimmerLoadingProvider = object : PlaceholderProvider() {
                override fun getPlaceholderLayoutResId() = R.layout.item_chat_list_placeholder
                override fun createLayoutManager(context: Context) = LinearLayoutManager(context)
            }
            it.setAdapter(adapter)
            it.setDataDelegate(viewModel)
            // The when covers all four ChatTab values, so a new value needs its own empty-state
            // string.
            it.noDataProvider = NoDataProvider(getString(when (viewModel.chatTab) {
                ChatTab.CONNECTIONS -> R.string.chat_empty_messages
                ChatTab.CONNECTION_REQUEST_RECEIVED -> R.string.chat_empty_requests
                ChatTab.CONNECTION_REQUEST_SENT -> R.string.chat_empty_sent_requests
                ChatTab.BLACKLIST -> R.string.chat_empty_blacklist
            }))
        }.build()
    }

    /**
     * Every pop-up action reloads the list, whatever the action is.
     */
    override fun runPopUpAction(action: PopUpAction) {
        viewModel.reloadData()
    }
}
