package com.fenvitix.gsc.ui.connections.tab

/**
 * The tabs of the connections screen.
 */
enum class ChatTab {
    /**
     * The names go to the server as the state filter in ChatTabViewModel, so renaming one changes
     * what its tab lists.
     */
    CONNECTIONS,
    CONNECTION_REQUEST_RECEIVED,
    CONNECTION_REQUEST_SENT,
    BLACKLIST
}
