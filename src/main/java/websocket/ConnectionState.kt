package websocket

/**
 * Whether the chat socket is open.
 */
sealed class ConnectionState {
    /**
     * Both states are objects, so a when over ConnectionState needs no else branch.
     */
    object Connected : ConnectionState()
    object Disconnected : ConnectionState()
}
