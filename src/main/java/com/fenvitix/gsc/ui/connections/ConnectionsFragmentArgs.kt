package com.fenvitix.gsc.ui.connections

import android.os.Bundle
import androidx.navigation.NavArgs
import com.fenvitix.gsc.ui.connections.tab.ChatTab

/**
 * The arguments of the connections screen: the tab shown first (the messages when none is given).
 */
data class ConnectionsFragmentArgs(val tab: ChatTab = ChatTab.CONNECTIONS) : NavArgs {

    /**
     * The key "tab" must match the one fromBundle reads.
     */
    fun toBundle() = Bundle().apply { putSerializable("tab", tab) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) =
            ConnectionsFragmentArgs(bundle.getSerializable("tab") as? ChatTab ?: ChatTab.CONNECTIONS)
    }
}
