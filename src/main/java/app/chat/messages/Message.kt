package app.chat.messages

import java.util.Date

/**
 * A chat message as the conversation shows it: sent by the signed-in user or received.
 */
data class Message(val date: Date, val text: String, val type: Type) {
    /**
     * Only two kinds, so a when over Type must handle both.
     */
    enum class Type { SENT, RECEIVED }
}
