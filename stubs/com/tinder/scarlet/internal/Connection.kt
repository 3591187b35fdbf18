// Part of the Scarlet 0.2.x stand-in (see com.tinder.scarlet.Scarlet): the one websocket connection behind a
// service. It connects while the Lifecycle is started (again after a failure or a close by the server, with a
// growing delay), closes the socket with the protocol's shutdown reason when the Lifecycle stops, cancels it when
// stopped and aborted, and ends its event stream when the Lifecycle is destroyed.
package com.tinder.scarlet.internal

import com.tinder.scarlet.Lifecycle
import com.tinder.scarlet.Message
import com.tinder.scarlet.WebSocket
import com.tinder.scarlet.websocket.okhttp.OkHttpWebSocket
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

internal class Connection(
    private val protocol: OkHttpWebSocket,
    private val lifecycle: Lifecycle,
    private val scheduler: Scheduler = Schedulers.io()
) {
    // Guards everything below; events are emitted while holding it, so subscribers see them in order.
    private val lock = Any()
    private val events = PublishProcessor.create<WebSocket.Event>()
    private var lastConnectionEvent: WebSocket.Event? = null
    private var session: OkHttpWebSocket.Session? = null
    private var isStarted = false
    private var isDestroyed = false
    private var retryCount = 0

    fun start() {
        Flowable.fromPublisher(lifecycle).subscribe(::onLifecycleState)
    }

    /** Whether the message was queued on an open socket. */
    fun send(message: Message): Boolean = synchronized(lock) { session }?.send(message) ?: false

    /** Every event of this and later connection attempts. */
    fun observeEvents(): Flowable<WebSocket.Event> = events.onBackpressureBuffer()

    /**
     * Like [observeEvents], but starting with the latest event about the connection itself (opened, closing,
     * closed, failed), so that a late subscriber learns whether the socket is open.
     */
    fun observeConnectionEvents(): Flowable<WebSocket.Event> = Flowable.create({ emitter ->
        synchronized(lock) {
            lastConnectionEvent?.let(emitter::onNext)
            emitter.setDisposable(events.subscribe(emitter::onNext, emitter::onError, emitter::onComplete))
        }
    }, BackpressureStrategy.BUFFER)

    private fun onLifecycleState(state: Lifecycle.State) = synchronized(lock) {
        if (isDestroyed) return@synchronized
        when (state) {
            Lifecycle.State.Started -> {
                isStarted = true
                if (session == null) connect()
            }
            // As in Scarlet 0.2, the socket closes with the reason its protocol gives, not the lifecycle's.
            is Lifecycle.State.Stopped.WithReason -> {
                isStarted = false
                session?.close()
            }
            Lifecycle.State.Stopped.AndAborted -> {
                isStarted = false
                session?.cancel()
            }
            Lifecycle.State.Destroyed -> {
                isStarted = false
                isDestroyed = true
                session?.close()
                events.onComplete()
            }
        }
    }

    private fun connect() {
        val attempt = protocol.create()
        session = attempt
        Flowable.fromPublisher(attempt.open()).subscribe { event -> onSessionEvent(attempt, event) }
    }

    private fun onSessionEvent(attempt: OkHttpWebSocket.Session, event: WebSocket.Event) = synchronized(lock) {
        if (event !is WebSocket.Event.OnMessageReceived) lastConnectionEvent = event
        if (!isDestroyed) events.onNext(event)
        when (event) {
            is WebSocket.Event.OnConnectionOpened<*> -> retryCount = 0
            is WebSocket.Event.OnConnectionClosed, is WebSocket.Event.OnConnectionFailed -> if (session === attempt) {
                session = null
                if (isStarted) reconnectLater()
            }
            else -> Unit
        }
    }

    private fun reconnectLater() {
        // The delays are fixed in this stub, unlike Scarlet, whose Configuration takes a backoff
        // strategy: 1, 2, 4, 8 and 16 s, then 30 s from then on, as 1000 shl 5 = 32000 passes the
        // cap.
        val delayMillis = minOf(RETRY_BASE_MILLIS shl retryCount, RETRY_MAX_MILLIS)
        retryCount = minOf(retryCount + 1, RETRY_MAX_SHIFT)
        scheduler.scheduleDirect({
            synchronized(lock) { if (isStarted && session == null) connect() }
        }, delayMillis, TimeUnit.MILLISECONDS)
    }

    private companion object {
        const val RETRY_BASE_MILLIS = 1000L
        const val RETRY_MAX_MILLIS = 30_000L
        const val RETRY_MAX_SHIFT = 5
    }
}
