// Part of the backend stand-in (see BackendServer): the chat websocket. A chat message sent by one user
// reaches the receiver's open socket with the sender filled in; read receipts are kept.
package backend

import com.fenvitix.gsc.data.model.MessageSocket
import com.fenvitix.gsc.data.model.ReadConversationMessage
import com.squareup.moshi.Moshi
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

class ChatSocket(moshi: Moshi) {
    private val messageAdapter = moshi.adapter(MessageSocket::class.java)
    private val receiptAdapter = moshi.adapter(ReadConversationMessage::class.java)
    private val sockets = ConcurrentHashMap<String, WebSocket>()

    val messages = CopyOnWriteArrayList<MessageSocket>()
    val readReceipts = CopyOnWriteArrayList<ReadConversationMessage>()

    fun upgrade(request: RecordedRequest): MockResponse {
        val uid = request.getHeader("authorization-iam")?.substringBefore('.')
            ?: return MockResponse().setResponseCode(401)
        return MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                sockets[uid] = webSocket
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                if (text.contains("\"receiverUid\"")) deliver(messageAdapter.fromJson(text)!!.copy(senderUid = uid))
                else readReceipts += receiptAdapter.fromJson(text)!!
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                sockets.remove(uid, webSocket)
                webSocket.close(code, null)
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                sockets.remove(uid, webSocket)
            }
        })
    }

    /** Keeps the message and pushes it to the receiver when their socket is open. */
    fun deliver(message: MessageSocket) {
        messages += message
        sockets[message.receiverUid]?.send(messageAdapter.toJson(message))
    }
}
