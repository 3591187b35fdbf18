// Stand-in for Scarlet 0.2.x's com.tinder.scarlet.websocket.okhttp.OkHttpWebSocket and its SimpleRequestFactory
// (not served; the served 0.1.12 websocket-okhttp has another API and is kept off the classpath): the websocket
// protocol over OkHttp. It is a scarlet-core 0.1.12 WebSocket.Factory: each connection attempt is one Session,
// which asks the request factory for its request and for the reason it is shut down with.
package com.tinder.scarlet.websocket.okhttp

import com.tinder.scarlet.Message
import com.tinder.scarlet.ShutdownReason
import com.tinder.scarlet.Stream
import com.tinder.scarlet.WebSocket
import com.tinder.scarlet.internal.FlowableStream
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocketListener
import okio.ByteString
import okio.ByteString.Companion.toByteString

class OkHttpWebSocket(
    private val okHttpClient: OkHttpClient,
    private val requestFactory: SimpleRequestFactory
) : WebSocket.Factory {

    /** Gives each connection attempt its request and its shutdown reason. */
    class SimpleRequestFactory(
        private val createRequestCallable: () -> Request,
        private val createShutdownReasonCallable: () -> ShutdownReason
    ) {
        fun createRequest(): Request = createRequestCallable()

        fun createShutdownReason(): ShutdownReason = createShutdownReasonCallable()
    }

    override fun create(): Session =
        Session(requestFactory.createRequest(), requestFactory.createShutdownReason())

    /** One connection attempt: connects when the stream of [open] is subscribed to, once. */
    inner class Session internal constructor(
        private val request: Request,
        val shutdownReason: ShutdownReason
    ) : WebSocket {
        @Volatile
        private var socket: okhttp3.WebSocket? = null

        @Volatile
        private var isOpen = false

        /** The events of this connection; the stream ends after the connection is closed or has failed. */
        override fun open(): Stream<WebSocket.Event> = FlowableStream(
            Flowable.create({ emitter ->
                socket = okHttpClient.newWebSocket(request, Listener(emitter))
            }, BackpressureStrategy.BUFFER)
        )

        /** False unless the socket is open and took the message into its outgoing queue. */
        override fun send(message: Message): Boolean {
            val socket = socket?.takeIf { isOpen } ?: return false
            return when (message) {
                is Message.Text -> socket.send(message.value)
                is Message.Bytes -> socket.send(message.value.toByteString())
            }
        }

        /** Starts the closing handshake with this attempt's own shutdown reason. */
        fun close(): Boolean = close(shutdownReason)

        override fun close(shutdownReason: ShutdownReason): Boolean {
            isOpen = false
            return socket?.close(shutdownReason.code, shutdownReason.reason) ?: false
        }

        override fun cancel() {
            isOpen = false
            socket?.cancel()
        }

        private inner class Listener(private val emitter: FlowableEmitter<WebSocket.Event>) : WebSocketListener() {
            override fun onOpen(webSocket: okhttp3.WebSocket, response: Response) {
                isOpen = true
                emitter.onNext(WebSocket.Event.OnConnectionOpened(webSocket))
            }

            override fun onMessage(webSocket: okhttp3.WebSocket, text: String) {
                emitter.onNext(WebSocket.Event.OnMessageReceived(Message.Text(text)))
            }

            override fun onMessage(webSocket: okhttp3.WebSocket, bytes: ByteString) {
                emitter.onNext(WebSocket.Event.OnMessageReceived(Message.Bytes(bytes.toByteArray())))
            }

            override fun onClosing(webSocket: okhttp3.WebSocket, code: Int, reason: String) {
                isOpen = false
                emitter.onNext(WebSocket.Event.OnConnectionClosing(ShutdownReason(code, reason)))
                // Answers the peer's close (a no-op when this side started the handshake).
                webSocket.close(shutdownReason.code, shutdownReason.reason)
            }

            override fun onClosed(webSocket: okhttp3.WebSocket, code: Int, reason: String) {
                isOpen = false
                emitter.onNext(WebSocket.Event.OnConnectionClosed(ShutdownReason(code, reason)))
                emitter.onComplete()
            }

            override fun onFailure(webSocket: okhttp3.WebSocket, t: Throwable, response: Response?) {
                isOpen = false
                emitter.onNext(WebSocket.Event.OnConnectionFailed(t))
                emitter.onComplete()
            }
        }
    }
}
