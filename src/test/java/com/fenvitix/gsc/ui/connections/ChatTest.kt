/*
 * Runs chat end to end through MainActivity with two accounts on BackendServer. account creates
 * verified users with backend profiles. request asks for a chat through the app's ApiService as
 * one user. openChatAs restarts the launcher signed in as a given user and selects its chat item.
 * A tab's list is read by switching the connections screen's ViewPager and taking the
 * ChatTabFragment whose argument names that tab, and rows and texts are found by walking views.
 * The socket follows a test-owned lifecycle that is registered in Koin before the backend starts.
 * tearDown closes the activity, destroys that lifecycle and ends the backend, in that order.
 */
package com.fenvitix.gsc.ui.connections

import android.app.NotificationManager
import android.app.RemoteInput
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.app.NotificationCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager.widget.ViewPager
import app.chat.messages.MessagesFragment
import app.di.ViewIds
import app.remote.api.ApiService
import backend.BackendServer
import backend.end
import backend.serve
import com.fenvitix.gsc.BooyangApp
import com.fenvitix.gsc.data.model.ChatConnectionType
import com.fenvitix.gsc.data.model.Competitor
import com.fenvitix.gsc.data.model.CreateConnectionRequest
import com.fenvitix.gsc.data.model.CurrentName
import com.fenvitix.gsc.data.model.MessageSocket
import com.fenvitix.gsc.data.model.ProfileType
import com.fenvitix.gsc.data.model.ReadConversationMessage
import com.fenvitix.gsc.service.AcceptDeclineRequestBroadcastReceiver
import com.fenvitix.gsc.service.DirectReplyBroadcastReceiver
import com.fenvitix.gsc.ui.MainActivity
import com.fenvitix.gsc.ui.await
import com.fenvitix.gsc.ui.connections.tab.ChatTab
import com.fenvitix.gsc.ui.connections.tab.ChatTabFragment
import com.fenvitix.gsc.ui.screen
import com.fenvitix.gsc.ui.texts
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.auth.AuthStandIn
import com.google.firebase.auth.FirebaseAuth
import com.gscworld.booyang.R
import com.tinder.scarlet.Lifecycle
import com.tinder.scarlet.lifecycle.LifecycleRegistry
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * Chat from the launcher, as two users of the backend stand-in: requests, their answers (in the tab and from the
 * notification), a conversation and a reply from the notification.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BooyangApp::class, qualifiers = "w411dp-h1400dp")
class ChatTest {
    private lateinit var backend: BackendServer
    /**
     * Null until a test opens the launcher; openChatAs replaces it after closing the previous one.
     */
    private var controller: ActivityController<MainActivity>? = null
    private val activity get() = controller!!.get()
    private val context: Context get() = RuntimeEnvironment.getApplication()
    // The socket runs on the test's lifecycle instead of the process's
    private val lifecycle = LifecycleRegistry().apply { onNext(Lifecycle.State.Started) }
    private val auth get() = FirebaseAuth.getInstance()

    @Before
    fun setUp() {
        // Overrides the Lifecycle binding before BackendServer is built from the global Koin
        // context, so anything resolving Lifecycle afterwards gets the registry, already Started.
        loadKoinModules(module(override = true) { single<Lifecycle> { lifecycle } })
        backend = BackendServer(GlobalContext.get().get()).serve()
    }

    @After
    fun tearDown() {
        // Paused, stopped and destroyed in turn, so the activity's teardown runs before the
        // socket's lifecycle ends.
        controller?.pause()?.stop()?.destroy()
        lifecycle.onNext(Lifecycle.State.Destroyed)
        backend.end()
    }

    /** A verified account named [name], a competitor unless told otherwise; signed out again. Its uid. */
    private fun account(email: String, name: String, type: ProfileType = ProfileType.COMPETITOR): String {
        auth.createUserWithEmailAndPassword(email, "secret1")
        auth.currentUser!!.sendEmailVerification()
        auth.applyActionCode(AuthStandIn.lastCode(email, AuthStandIn.Kind.VERIFY_EMAIL)!!)
        val uid = auth.currentUser!!.uid
        // The name given here is the text that the other user's lists and rows are searched for.
        backend.profiles[uid] = backend.newProfile(uid).copy(type = type, currentName = CurrentName(null, null, name))
        auth.signOut()
        // Idles the looper after signing out, so the next sign-in starts with no current user.
        ShadowLooper.idleMainLooper()
        return uid
    }

    /** Signs [email] in and opens the launcher's chat item. */
    private fun openChatAs(email: String, beforeChat: (MainActivity) -> Unit = {}) {
        // Only one launcher exists at a time: the previous one is closed before the user switches.
        controller?.pause()?.stop()?.destroy()
        auth.signOut()
        auth.signInWithEmailAndPassword(email, "secret1")
        ShadowLooper.idleMainLooper()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // beforeChat runs after setup but before the chat item is selected, so it can change how
        // the chat's destination gets built.
        beforeChat(activity)
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.chat
        ShadowLooper.idleMainLooper()
    }

    private val navController
        get() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container) as NavHostFragment).navController

    private val screen get() = activity.screen

    /** The list of [tab] on the connections screen, once it shows. */
    private fun tab(tab: ChatTab): View {
        // The screen becomes ConnectionsFragment only for a competitor; a voter is sent to
        // registration instead.
        await("the connections screen") { screen is ConnectionsFragment }
        // Picks the page by the tab's ordinal, so ChatTab's order must match the pager's pages.
        screen.requireView().findViewById<ViewPager>(ViewIds.chatListViewPager).currentItem = tab.ordinal
        ShadowLooper.idleMainLooper()
        // Each page keeps its tab in the CHAT_TAB_EXTRA argument, and the first page whose
        // argument equals tab is returned.
        return screen.childFragmentManager.fragments.filterIsInstance<ChatTabFragment>()
            .first { it.arguments?.getSerializable("CHAT_TAB_EXTRA") == tab }.requireView()
    }

    private fun bubbles(view: View): List<String> = when {
        // Collects only sent and received message bubbles, skipping every other text in the
        // conversation.
        view.id == ViewIds.sentMessageText || view.id == ViewIds.receivedMessageText -> listOf((view as TextView).text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { bubbles(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun awaitText(list: View, text: String) = await("\"$text\"") { text in texts(list) }

    private fun row(list: View, text: String): View {
        awaitText(list, text)
        var view: View = list.findViewById<ViewGroup>(ViewIds.recyclerView)
        // Descends through first children until it reaches the chat row view, so this returns the
        // first row. Callers use it where the awaited text is that row's.
        while (view.id != ViewIds.chatView) view = (view as ViewGroup).getChildAt(0)
        return view
    }

    /** A chat asked for by [from] of [to], through the app's API as [fromEmail]. Its id. */
    private fun request(fromEmail: String, to: String, toName: String): Int {
        auth.signInWithEmailAndPassword(fromEmail, "secret1")
        // execute() blocks until the backend answers. The new chat's id is returned, and the
        // requester is signed out again.
        return GlobalContext.get().get<ApiService>().createChat(CreateConnectionRequest(to, toName, null)).execute().body!!.id
            .also { auth.signOut() }
    }

    @Test
    fun aRequestShowsInBothTabsAndOnceAcceptedInBothMessages() {
        account("ann@test.example", "Ann")
        val ben = account("ben@test.example", "Ben")
        request("ann@test.example", ben, "Ben")

        openChatAs("ann@test.example")
        // The requester sees the request in the sent tab.
        awaitText(tab(ChatTab.CONNECTION_REQUEST_SENT), "Ben")

        openChatAs("ben@test.example")
        // The recipient accepts from the received tab; the row then leaves that tab and shows
        // under connections.
        row(tab(ChatTab.CONNECTION_REQUEST_RECEIVED), "Ann").findViewById<View>(R.id.chatAccept).performClick()
        await("the request to leave") { "Ann" !in texts(tab(ChatTab.CONNECTION_REQUEST_RECEIVED)) }
        awaitText(tab(ChatTab.CONNECTIONS), "Ann")

        openChatAs("ann@test.example")
        // Back as the requester, the chat is a connection, and the sent tab shows its empty text.
        awaitText(tab(ChatTab.CONNECTIONS), "Ben")
        awaitText(tab(ChatTab.CONNECTION_REQUEST_SENT), context.getString(R.string.chat_empty_sent_requests))
    }

    @Test
    fun aDeclinedRequestLeavesBothLists() {
        account("ann@test.example", "Ann")
        val ben = account("ben@test.example", "Ben")
        request("ann@test.example", ben, "Ben")

        openChatAs("ben@test.example")
        row(tab(ChatTab.CONNECTION_REQUEST_RECEIVED), "Ann").findViewById<View>(R.id.chatDecline).performClick()
        awaitText(tab(ChatTab.CONNECTION_REQUEST_RECEIVED), context.getString(R.string.chat_empty_requests))
        // Declining deletes the chat on the backend, so the requester's sent tab is empty too.
        assertTrue(backend.chats.isEmpty())

        openChatAs("ann@test.example")
        awaitText(tab(ChatTab.CONNECTION_REQUEST_SENT), context.getString(R.string.chat_empty_sent_requests))
    }

    @Test
    fun eachTabShowsItsEmptyText() {
        account("ann@test.example", "Ann")
        openChatAs("ann@test.example")
        // Pairs each tab with its empty-state string, for a user who has no chats.
        mapOf(
            ChatTab.CONNECTIONS to R.string.chat_empty_messages,
            ChatTab.CONNECTION_REQUEST_RECEIVED to R.string.chat_empty_requests,
            ChatTab.CONNECTION_REQUEST_SENT to R.string.chat_empty_sent_requests,
            ChatTab.BLACKLIST to R.string.chat_empty_blacklist
        ).forEach { (tab, text) -> awaitText(tab(tab), context.getString(text)) }
    }

    @Test
    fun aVoterIsSentToTheCompetitorRegistration() {
        account("vic@test.example", "Vic", ProfileType.USER)
        openChatAs("vic@test.example") {
            // The registration screen is not what this test is about: a plain screen stands in for it
            it.supportFragmentManager.fragmentFactory = object : FragmentFactory() {
                override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                    if (className.endsWith("CompetitorRegisterFragment")) Fragment() else super.instantiate(classLoader, className)
            }
        }
        // A USER profile is sent to the competitorRegister destination when chat opens.
        await("the registration") { navController.currentDestination?.id == R.id.competitorRegister }
    }

    @Test
    fun aRequestIsAcceptedFromItsNotification() {
        val ann = account("ann@test.example", "Ann")
        val ben = account("ben@test.example", "Ben")
        val chatId = request("ann@test.example", ben, "Ben")
        auth.signInWithEmailAndPassword("ben@test.example", "secret1")
        val notifications = context.getSystemService(NotificationManager::class.java)
        notifications.createNotificationChannel(android.app.NotificationChannel("chat", "Chat", NotificationManager.IMPORTANCE_DEFAULT))
        // Posts a notification tagged with the chat id and using id 10, the pair a chat-request
        // notification uses, so its removal can be checked.
        notifications.notify(chatId.toString(), 10, NotificationCompat.Builder(context, "chat").setSmallIcon(R.drawable.ic_logo).build())

        // The receiver reads the chat id from KEY_EXTRA_USER_ID and the answer from
        // KEY_EXTRA_ACCEPT.
        context.sendBroadcast(Intent(context, AcceptDeclineRequestBroadcastReceiver::class.java)
            .putExtra("KEY_EXTRA_USER_ID", chatId).putExtra("KEY_EXTRA_ACCEPT", true))
        await("the chat accepted") { backend.chats.single().state == ChatConnectionType.ACCEPTED }
        // Accepting keeps the requester as from and the recipient as to.
        assertEquals(listOf(ann, ben), backend.chats.single().let { listOf(it.from.uid, it.to.uid) })
        assertTrue(notifications.activeNotifications.isEmpty())
    }

    @Test
    fun aMessageReachesTheOpenConversationWhichSendsItsReceiptAndAnswer() {
        val ann = account("ann@test.example", "Ann")
        val ben = account("ben@test.example", "Ben")
        backend.chats += BackendServer.Chat(1, Competitor(ann, "Ann", null), Competitor(ben, "Ben", null),
            ChatConnectionType.ACCEPTED, Date())

        openChatAs("ben@test.example")
        row(tab(ChatTab.CONNECTIONS), "Ann").performClick()
        await("the conversation") { screen is MessagesFragment }
        val conversation = screen.requireView()
        // Opening it marks it read
        await("Ben's read receipt") { ReadConversationMessage(1, ben) in backend.chat.readReceipts }
        // Ann's device sends a message on another chat, one on chat 1 twice, and another
        val sent = Date()
        // A message on chat 2 must not show in chat 1's conversation.
        backend.chat.deliver(MessageSocket(2, ann, ben, sent, "not here"))
        backend.chat.deliver(MessageSocket(1, ann, ben, sent, "Hi Ben"))
        // The same message twice, with the same chat, sender, date and text, must show only once.
        backend.chat.deliver(MessageSocket(1, ann, ben, sent, "Hi Ben"))
        // One second later, so its date differs from the earlier two.
        backend.chat.deliver(MessageSocket(1, ann, ben, Date(sent.time + 1000), "Are you there?"))
        awaitText(conversation, "Are you there?")
        // Sorted because only the set of bubbles is checked: exactly two, without the other chat's
        // message or the duplicate.
        assertEquals(listOf("Are you there?", "Hi Ben"), bubbles(conversation).sorted())
        // and each message shown is marked read
        await("Ben's read receipts") { backend.chat.readReceipts.count { it == ReadConversationMessage(1, ben) } >= 3 }

        // Sending from the input shows the message in the conversation, and it goes out on chat 1
        // from the recipient to the requester.
        conversation.findViewById<EditText>(R.id.messageInput).setText("Hi Ann")
        conversation.findViewById<View>(R.id.messageSend).performClick()
        awaitText(conversation, "Hi Ann")
        await("Ben's message") { backend.chat.messages.any { it.text == "Hi Ann" } }
        assertEquals(listOf(1, ben, ann), backend.chat.messages.last().let { listOf(it.chatId, it.senderUid, it.receiverUid) })
    }

    @Test
    fun aDirectReplyReachesComposeAndAnEmptyOneIsNotSent() {
        val ann = account("ann@test.example", "Ann")
        val ben = account("ben@test.example", "Ben")
        backend.chats += BackendServer.Chat(1, Competitor(ann, "Ann", null), Competitor(ben, "Ben", null), ChatConnectionType.ACCEPTED, Date())
        auth.signInWithEmailAndPassword("ben@test.example", "secret1")
        // Builds the intent that the notification's reply action would give: KEY_EXTRA_USER_ID
        // holds the uid of the user to answer, and the text sits in the RemoteInput results under
        // KEY_TEXT_REPLY.
        fun reply(text: String) = context.sendBroadcast(Intent(context, DirectReplyBroadcastReceiver::class.java)
            .putExtra("KEY_EXTRA_USER_ID", ann)
            .also { RemoteInput.addResultsToIntent(arrayOf(RemoteInput.Builder("KEY_TEXT_REPLY").build()), it,
                Bundle().apply { putCharSequence("KEY_TEXT_REPLY", text) }) })

        // An empty reply must send nothing.
        reply("")
        reply("On my way")
        await("the reply") { backend.chat.messages.isNotEmpty() }
        // Waits after the first message arrives, so a late send of the empty reply would still be
        // caught by the assertion.
        Thread.sleep(200)
        assertEquals(listOf("On my way" to ann), backend.chat.messages.map { it.text to it.receiverUid })
    }
}
