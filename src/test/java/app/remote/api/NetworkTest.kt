/*
 * Exercises the ApiService, OkHttpClient and SocketApi that Koin provides against the backend. A
 * user is signed up in setUp, and the socket is tied to a Lifecycle the test controls. The tests
 * cover a profile written and read back, the token reaching only ApiService calls, a disabled
 * account leading to sign-out, a stopped backend mapped to a connection error, and one chat
 * message each way over the socket. tearDown destroys the socket lifecycle before end() stops the
 * backend.
 */
package app.remote.api

import org.koin.core.context.loadKoinModules
import org.robolectric.annotation.Config
import com.fenvitix.gsc.BooyangApp
import backend.BackendServer
import backend.end
import backend.serve
import com.fenvitix.gsc.data.api.error.ErrorType
import com.fenvitix.gsc.data.model.CurrentName
import com.fenvitix.gsc.data.model.MessageSocket
import com.fenvitix.gsc.data.model.ProfileRequest
import com.fenvitix.gsc.data.model.ProfileType
import com.google.firebase.auth.FirebaseAuth
import com.tinder.scarlet.Lifecycle
import com.tinder.scarlet.WebSocket
import com.tinder.scarlet.lifecycle.LifecycleRegistry
import java.util.Date
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The app's network stack (the app/di definitions) against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BooyangApp::class)
class NetworkTest {
    private lateinit var backend: BackendServer
    private lateinit var api: ApiService
    private lateinit var uid: String
    private val auth get() = FirebaseAuth.getInstance()
    /**
     * The registry is Started at construction, so SocketApi may connect as soon as it is resolved.
     */
    private val lifecycle = LifecycleRegistry().apply { onNext(Lifecycle.State.Started) }

    @Before
    fun setUp() {
        val koin = GlobalContext.get().also {
            // The socket runs on the test's lifecycle instead of the process's
            loadKoinModules(module(override = true) { single<Lifecycle> { lifecycle } })
        }
        backend = BackendServer(koin.get()).serve()
        api = koin.get()
        auth.createUserWithEmailAndPassword("ann@test.example", "secret1")
        // The idle lets the sign-up finish, so currentUser is set when uid is read.
        ShadowLooper.idleMainLooper()
        uid = auth.currentUser!!.uid
    }

    @After
    fun tearDown() {
        // Destroyed ends the socket connection for good; a started one would keep trying to reconnect.
        lifecycle.onNext(Lifecycle.State.Destroyed)
        backend.end()
    }

    @Test
    fun profileRoundTrip() {
        val request = ProfileRequest(ProfileType.COMPETITOR, CurrentName("Ann", "Lee", "annie"), "Sings", null, "SK", null, null, null, null, null)
        assertTrue(api.updateProfile(uid, request).execute().isSuccessful)

        // The values checked below are the ones sent in the request above, read back through
        // getUserProfile.
        val profile = api.getUserProfile(uid).body!!
        assertEquals(ProfileType.COMPETITOR, profile.type)
        assertEquals("annie", profile.currentName?.nick)
        assertEquals("SK", profile.country)
    }

    @Test
    fun tokenIsAddedOnlyToAnnotatedCalls() {
        val client = GlobalContext.get().get<OkHttpClient>()
        // The same user path called through the bare shared client gets 404, while the ApiService
        // call below gets 200. This shows the token is added only on the ApiService side.
        val plain = client.newCall(Request.Builder().url("${backend.url}api/publishing/external/v1/users/$uid").build()).execute()
        assertEquals(404, plain.code)

        assertEquals(200, api.getUserProfile(uid).statusCode)
    }

    @Test
    fun disabledAccountIsSignedOut() {
        // Once the uid is in disabled, the backend's answer must map to DISABLED_USER.
        backend.disabled += uid

        val response = api.getUserProfile(uid)
        // The sign-out is finished on the main looper, so it must be idled before currentUser is
        // checked.
        ShadowLooper.idleMainLooper()

        assertEquals(ErrorType.DISABLED_USER, response.error?.errorType)
        assertNull(auth.currentUser)
    }

    @Test
    fun ioFailureIsAConnectionError() {
        // The backend is shut down before the call, so the request fails at the IO level. The
        // failure comes back as an error in the response, not as a thrown exception.
        backend.shutdown()

        val response = api.getUserProfile(uid)

        assertEquals(ErrorType.CONNECTION, response.error?.errorType)
        assertNull(response.body)
    }

    @Test
    fun oneChatMessageEachWayOverTheSocket() {
        val socketApi: SocketApi = GlobalContext.get().get()
        // replay() plus connect() subscribes at once and buffers every message. The reply
        // delivered later is then kept even though blockingFirst subscribes after it.
        val incoming = socketApi.getMessageSocket().replay()
        incoming.connect()
        // Waits up to 10 seconds for the opened event, so the message is sent on a live
        // connection.
        socketApi.getSocketState().filter { it is WebSocket.Event.OnConnectionOpened<*> }
            .timeout(10, TimeUnit.SECONDS).blockingFirst()

        val sent = MessageSocket(chatId = 3, receiverUid = "u2", date = Date(1588327200000L), text = "hello")
        assertTrue(socketApi.sendSocketMessage(sent))
        val deadline = System.currentTimeMillis() + 10_000L
        while (backend.chat.messages.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        // The message is recorded with senderUid set to the signed-in uid; the message as built
        // left that field at its default.
        assertEquals(listOf(sent.copy(senderUid = uid)), backend.chat.messages.toList())

        val reply = MessageSocket(chatId = 3, senderUid = "u2", receiverUid = uid, date = Date(1588327260000L), text = "hi")
        backend.chat.deliver(reply)
        assertEquals(reply, incoming.timeout(10, TimeUnit.SECONDS).blockingFirst())
    }
}
