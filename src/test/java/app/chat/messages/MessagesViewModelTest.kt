/*
 * Runs MessagesViewModel against the backend with a signed-up user and a socket lifecycle that the
 * test owns. setUp swaps Koin's Lifecycle single for a registry that is already Started, so the
 * chat socket opens as soon as it is resolved. Messages are seeded with backend.chat.deliver
 * before the view model is built. assertTexts then polls sourceData until the bubble texts match,
 * newest first. tearDown moves the lifecycle to Destroyed before end() shuts the backend down.
 */
package app.chat.messages

import org.koin.core.context.loadKoinModules
import org.robolectric.annotation.Config
import org.koin.core.context.GlobalContext
import com.fenvitix.gsc.BooyangApp
import app.paging.PagingSource
import app.remote.api.SocketApi
import backend.BackendServer
import backend.end
import backend.serve
import com.fenvitix.gsc.data.model.MessageSocket
import com.fenvitix.gsc.data.model.ReadConversationMessage
import com.google.firebase.auth.FirebaseAuth
import com.tinder.scarlet.Lifecycle
import com.tinder.scarlet.lifecycle.LifecycleRegistry
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * A conversation loads its history once the chat socket is open, and a message arriving over the
 * socket shows on top and is marked read.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BooyangApp::class)
class MessagesViewModelTest {
    private lateinit var koin: Koin
    private lateinit var backend: BackendServer
    private lateinit var uid: String
    /**
     * The registry reaches Started here, at construction, so it is already open by the time Koin
     * hands it out.
     */
    private val lifecycle = LifecycleRegistry().apply { onNext(Lifecycle.State.Started) }

    @Before
    fun setUp() {
        koin = GlobalContext.get().also {
            // The socket runs on the test's lifecycle instead of the process's
            loadKoinModules(module(override = true) { single<Lifecycle> { lifecycle } })
        }
        // Koin's own get() supplies the backend's constructor argument, after the Lifecycle
        // override above is in place.
        backend = BackendServer(koin.get()).serve()
        // The sign-up finishes on the main looper. The idle runs it, so currentUser is non-null
        // below; otherwise the `!!` throws.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("ann@test.example", "secret1")
        ShadowLooper.idleMainLooper()
        uid = FirebaseAuth.getInstance().currentUser!!.uid
    }

    @After
    fun tearDown() {
        // Closing the socket first keeps it from trying the backend again once end() has shut it
        // down.
        lifecycle.onNext(Lifecycle.State.Destroyed)
        backend.end()
    }

    private fun assertTexts(viewModel: MessagesViewModel, texts: List<String>) {
        val deadline = System.currentTimeMillis() + 10_000L
        while (true) {
            ShadowLooper.idleMainLooper()
            // Date headers map to null and are dropped, so only the message texts are compared.
            // Any state other than Success counts as null and keeps the loop going.
            val shown = (viewModel.sourceData.value as? PagingSource.SourceData.Success)?.data?.mapNotNull {
                when (it) {
                    is MessagesItem.SentMessage -> it.message.text
                    is MessagesItem.ReceivedMessage -> it.message.text
                    is MessagesItem.MessageDate -> null
                }
            }
            // On timeout the assert runs anyway, so a failure reports the last list seen.
            if (shown == texts || System.currentTimeMillis() > deadline) return assertEquals(texts, shown)
            Thread.sleep(10)
        }
    }

    @Test
    fun historyLoadsOnConnectAndANewMessageShowsOnTop() {
        val start = 1588327200000L
        // Chat 3 gets one message each way, 120 s apart. The chat 4 message must not appear, so
        // the expected list is "hello" over "hey".
        backend.chat.deliver(MessageSocket(3, uid, "u2", Date(start), "hey"))
        backend.chat.deliver(MessageSocket(3, "u2", uid, Date(start + 120_000L), "hello"))
        backend.chat.deliver(MessageSocket(4, "u3", uid, Date(start), "another chat"))

        // The chat id and the other uid match the seeded chat 3 messages.
        val viewModel = MessagesViewModel(3, "u2", koin.get(), koin.get(), koin.get<SocketApi>(), koin.get())
        assertTexts(viewModel, listOf("hello", "hey"))

        // This message arrives over the open socket after the history has loaded, 60 s after
        // "hello".
        backend.chat.deliver(MessageSocket(3, "u2", uid, Date(start + 180_000L), "still there?"))
        assertTexts(viewModel, listOf("still there?", "hello", "hey"))

        // One receipt when the conversation opened, one for the new message.
        val deadline = System.currentTimeMillis() + 10_000L
        // The wait stops at two receipts. Because the whole list is compared, a third receipt
        // would also fail the test.
        while (backend.chat.readReceipts.size < 2 && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals(List(2) { ReadConversationMessage(3, uid) }, backend.chat.readReceipts.toList())
    }

    @Test
    fun bubblesGroupWithNeighboursOfTheSameSideWithinAMinute() {
        val start = 1588327200000L
        // The three received messages are 30 s apart, so each one is within a minute of its
        // neighbour and the three form one group.
        listOf(0L to "one", 30_000L to "two", 60_000L to "three").forEach { (at, text) ->
            backend.chat.deliver(MessageSocket(3, "u2", uid, Date(start + at), text))
        }
        // "mine" is on the sending side and 120 s after "three", so it is not grouped with
        // anything.
        backend.chat.deliver(MessageSocket(3, uid, "u2", Date(start + 180_000L), "mine"))

        val viewModel = MessagesViewModel(3, "u2", koin.get(), koin.get(), koin.get<SocketApi>(), koin.get())
        assertTexts(viewModel, listOf("mine", "three", "two", "one"))
        // Only sent and received bubbles carry a position; date headers drop out through
        // mapNotNull.
        val positions = (viewModel.sourceData.value as PagingSource.SourceData.Success).data.mapNotNull {
            (it as? MessagesItem.SentMessage)?.position ?: (it as? MessagesItem.ReceivedMessage)?.position
        }.map { it.name }
        // newest first: the oldest of a group is its top
        assertEquals(listOf("SINGLE", "BOTTOM", "MIDDLE", "TOP"), positions)
    }
}
