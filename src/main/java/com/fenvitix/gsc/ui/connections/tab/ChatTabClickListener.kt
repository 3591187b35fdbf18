package com.fenvitix.gsc.ui.connections.tab

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.gscworld.booyang.R
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * The answers to a tab's rows: a connection opens its conversation (`chatDetail`), the others go to the tab's view
 * model, which the fragment made.
 */
class ChatTabClickListener(private val fragment: Fragment) {

    /**
     * Looks up the view model already made for the fragment on every read.
     */
    private val viewModel: ChatTabViewModel
        get() = fragment.getViewModel()

    fun onChatClick(connection: ChatConnection) {
        // Request and blacklist rows do nothing on tap.
        if (connection.tab != ChatTab.CONNECTIONS) return
        // These keys must match the arguments chatDetail reads.
        fragment.findNavController().navigate(R.id.chatDetail, bundleOf(
            "chatId" to connection.chat.id, "userUid" to connection.chat.user.uid, "name" to connection.chat.user.name
        ))
    }

    fun onAccept(connection: ChatConnection) = viewModel.accept(connection)

    fun onDecline(connection: ChatConnection) = viewModel.decline(connection)
}
