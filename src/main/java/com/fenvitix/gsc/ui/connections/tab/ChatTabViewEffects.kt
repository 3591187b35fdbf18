package com.fenvitix.gsc.ui.connections.tab

/**
 * What a tab asks of the connections screen.
 */
abstract class ChatTabViewEffects {
    /** The chats of [tab] changed. */
    data class ShowChatTab(val tab: ChatTab) : ChatTabViewEffects()
}
