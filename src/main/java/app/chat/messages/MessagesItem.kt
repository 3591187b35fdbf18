/*
 * Models the chat list's rows: date headers plus sent and received messages, each exposing a date.
 */
package app.chat.messages

import java.util.Date

sealed class MessagesItem
{
    abstract val date : Date

    data class MessageDate(val id : Long, override val date : Date) : MessagesItem()

    data class SentMessage(val id : Long, val message : Message, val position : MessagePosition) : MessagesItem()
    {
        /**
         * Message rows take their date from the wrapped message.
         */
        override val date : Date
            get() = message.date
    }

    data class ReceivedMessage(val id : Long, val message : Message, val position : MessagePosition) : MessagesItem()
    {
        override val date : Date
            get() = message.date
    }

    // Tells a bubble which slot it fills in a run of messages.
    enum class MessagePosition
    {
        SINGLE,
        TOP,
        MIDDLE,
        BOTTOM
    }
}
