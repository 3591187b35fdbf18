package app.remote.api

import app.di.JsonBuilderFactory
import app.di.ViewModelFactory
import backend.BackendServer
import com.fenvitix.gsc.data.model.MessageSocket
import com.tinder.scarlet.Lifecycle
import com.tinder.scarlet.WebSocket
import com.tinder.scarlet.lifecycle.LifecycleRegistry
import java.util.Date
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SocketApiTest {
    private val lifecycle = LifecycleRegistry().apply { onNext(Lifecycle.State.Started) }
    private val koin = koinApplication {
        modules(module {
            single { JsonBuilderFactory(this, it) }
            // Stands in for the token interceptor: the backend knows the caller as u1.
            single {
                OkHttpClient.Builder()
                    .addInterceptor { chain ->
                        chain.proceed(chain.request().newBuilder().header("authorization-iam", "u1.t").build())
                    }
                    .build()
            }
            single<Lifecycle> { lifecycle }
            single { ViewModelFactory(this, it) }
        })
    }
    private val backend = BackendServer(koin.koin.get()).start()

    @After
    fun tearDown() {
        // Destroyed ends the connection for good; a started one would keep trying to reconnect.
        lifecycle.onNext(Lifecycle.State.Destroyed)
        koin.close()
        backend.shutdown()
        System.clearProperty("booyang.server")
    }

    @Test
    fun oneMessageEachWay() {
        System.setProperty("booyang.server", backend.url)
        val socketApi: SocketApi = koin.koin.get()
        val incoming = socketApi.getMessageSocket().replay()
        incoming.connect()

        socketApi.getSocketState().filter { it is WebSocket.Event.OnConnectionOpened<*> }
            .timeout(10, TimeUnit.SECONDS).blockingFirst()
        val sent = MessageSocket(chatId = 3, receiverUid = "u2", date = Date(1588327200000L), text = "hello")
        assertTrue(socketApi.sendSocketMessage(sent))
        val deadline = System.currentTimeMillis() + 10_000L
        while (backend.chat.messages.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals(listOf(sent.copy(senderUid = "u1")), backend.chat.messages.toList())

        val reply = MessageSocket(chatId = 3, senderUid = "u2", receiverUid = "u1", date = Date(1588327260000L), text = "hi")
        backend.chat.deliver(reply)
        assertEquals(reply, incoming.timeout(10, TimeUnit.SECONDS).blockingFirst())
    }
}
