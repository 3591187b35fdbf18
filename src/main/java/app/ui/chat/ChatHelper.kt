package app.ui.chat

import app.remote.api.SocketApi

/**
 * Holds the chat socket for the app's chat screens.
 */
class ChatHelper(val socketApi: SocketApi)
