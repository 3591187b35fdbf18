package com.fenvitix.gsc.data.handler

import app.remote.api.SocketApi
import com.fenvitix.gsc.data.model.MessageSocket
import com.tinder.scarlet.WebSocket
import io.reactivex.Flowable
import websocket.ConnectionState

/**
 * The chat socket's messages and connection state as one stream of [SocketEvent]s. A new
 * subscriber first learns the current state, as SocketApi's state stream starts with it.
 */
class SocketHandler(socketApi: SocketApi) {

    /**
     * Raw OnMessageReceived events are dropped because messages arrive already parsed through
     * getMessageSocket. Every other non-open event, such as closing or failure, counts as
     * Disconnected. Merge gives no ordering between the two sources.
     */
    val processor: Flowable<SocketEvent> = Flowable.merge(
        socketApi.getSocketState()
            .filter { it !is WebSocket.Event.OnMessageReceived }
            .map<SocketEvent> { event ->
                SocketEvent.State(
                    if (event is WebSocket.Event.OnConnectionOpened<*>) ConnectionState.Connected
                    else ConnectionState.Disconnected
                )
            },
        socketApi.getMessageSocket().map<SocketEvent> { SocketEvent.MessageReceived(it) }
    )

    sealed class SocketEvent {
        data class State(val state: ConnectionState) : SocketEvent()
        data class MessageReceived(val message: MessageSocket) : SocketEvent()
    }
}
