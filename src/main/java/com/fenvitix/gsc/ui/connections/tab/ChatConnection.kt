package com.fenvitix.gsc.ui.connections.tab

import com.fenvitix.gsc.data.model.ChatItem

/**
 * A chat as one tab of the connections screen lists it.
 */
data class ChatConnection(val chat: ChatItem, val tab: ChatTab)
