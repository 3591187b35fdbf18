/*
 * Builds the SocketApi client with Scarlet, on an OkHttp web socket. SocketUrlProvider supplies
 * the connection request, Moshi converts messages, and RxJava2 adapts the streams. The Lifecycle
 * from the scope decides when the socket connects and disconnects. OkHttpClient, Moshi and
 * Lifecycle must all be registered in the scope before this runs.
 */
package app.di

import app.remote.api.SocketApi
import com.squareup.moshi.Moshi
import com.tinder.scarlet.Lifecycle
import com.tinder.scarlet.Scarlet
import com.tinder.scarlet.messageadapter.moshi.MoshiMessageAdapter
import com.tinder.scarlet.streamadapter.rxjava2.RxJava2StreamAdapterFactory
import com.tinder.scarlet.websocket.okhttp.OkHttpWebSocket
import okhttp3.OkHttpClient
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SocketApiFactory : (Scope, DefinitionParameters) -> SocketApi {
    override fun invoke(scope: Scope, params: DefinitionParameters): SocketApi {
        val okHttpClient: OkHttpClient = scope.get(OkHttpClient::class, null, null)
        // Each connection attempt gets its request from SocketUrlProvider and its shutdown reason
        // from ShutdownReasonProvider.
        val webSocketFactory = OkHttpWebSocket(
            okHttpClient,
            OkHttpWebSocket.SimpleRequestFactory(SocketUrlProvider, ShutdownReasonProvider)
        )

        // MoshiMessageAdapter uses this Moshi, so the socket messages depend on the Date,
        // ThreeTen, URI and error adapters registered on it.
        val moshi: Moshi = scope.get(Moshi::class, null, null)
        val messageAdapterFactories = listOf(MoshiMessageAdapter.Factory(moshi))
        // RxJava2StreamAdapterFactory lets SocketApi methods return RxJava2 stream types rather
        // than Scarlet's own Stream.
        val streamAdapterFactories = listOf(RxJava2StreamAdapterFactory())
        // The Lifecycle is looked up by its Scarlet interface type, so a binding of exactly that
        // type must exist.
        val lifecycle: Lifecycle = scope.get(Lifecycle::class, null, null)

        val scarlet = Scarlet(
            webSocketFactory,
            Scarlet.Configuration(
                lifecycle = lifecycle,
                streamAdapterFactories = streamAdapterFactories,
                messageAdapterFactories = messageAdapterFactories
            )
        )

        // Scarlet creates a proxy implementation of the SocketApi interface backed by this
        // configuration.
        return scarlet.create(SocketApi::class.java)
    }
}
