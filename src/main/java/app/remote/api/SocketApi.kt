/*
 * Declares a Scarlet WebSocket interface. It receives MessageSocket values and connection events
 * as streams, and sends chat messages and read receipts.
 */
package app.remote.api

import com.fenvitix.gsc.data.model.MessageSocket
import com.fenvitix.gsc.data.model.ReadConversationMessage

import com.tinder.scarlet.WebSocket
import com.tinder.scarlet.ws.Receive
import com.tinder.scarlet.ws.Send
import io.reactivex.Flowable

interface SocketApi {

    @Receive
    fun getMessageSocket(): Flowable<MessageSocket>

    @Send
    fun sendSocketMessage(messageSocket: MessageSocket): Boolean

    @Send
    fun sendReadReceipt(readConversationMessage: ReadConversationMessage): Boolean

    @Receive
    fun getSocketState() : Flowable<WebSocket.Event>
}
