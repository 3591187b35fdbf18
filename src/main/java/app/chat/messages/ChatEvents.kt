/*
 * Events the chat screen emits; ShowErrorMessage carries its message as an Int.
 */
package app.chat.messages

sealed class ChatEvents
{
    data class ShowErrorMessage(val message : Int) : ChatEvents()
}
