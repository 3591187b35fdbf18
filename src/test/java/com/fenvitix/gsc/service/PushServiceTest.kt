/*
 * Drives the app's push handling the way the push server would. push looks up whichever service
 * the manifest registers for the messaging-event action, creates it under Robolectric and hands it
 * a RemoteMessage that carries only data. Each test then checks the resulting notification: it
 * fires the notification's action intents against the BackendServer that setUp starts and tearDown
 * ends, or opens MainActivity to see notifications cleared. setUp also creates a new signed-in
 * account, and the chats and profiles that the tests seed refer to its uid, kept in ben.
 */
package com.fenvitix.gsc.service

import android.app.Notification
import android.app.NotificationManager
import android.app.RemoteInput
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.push.NotificationType
import app.remote.api.ApiService
import backend.BackendServer
import backend.end
import backend.serve
import com.fenvitix.gsc.BooyangApp
import com.fenvitix.gsc.data.model.ChatConnectionType
import com.fenvitix.gsc.data.model.Competitor
import com.fenvitix.gsc.data.model.ProfileType
import com.fenvitix.gsc.ui.MainActivity
import com.fenvitix.gsc.ui.await
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.auth.AuthStandIn
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.gscworld.booyang.R
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** Pushes handed to the service that the manifest declares for them, as the push server would hand them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BooyangApp::class)
class PushServiceTest {
    private lateinit var backend: BackendServer
    private lateinit var ben: String
    private val context: Context get() = RuntimeEnvironment.getApplication()
    /**
     * Read from the application context each time, so it sees what the service and receivers under
     * test have posted or cancelled.
     */
    private val notifications get() = context.getSystemService(NotificationManager::class.java)

    @Before
    fun setUp() {
        backend = BackendServer(GlobalContext.get().get()).serve()
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("ben@test.example", "secret1")
        // Runs pending main-looper work so the account creation has finished before currentUser is
        // read.
        ShadowLooper.idleMainLooper()
        ben = FirebaseAuth.getInstance().currentUser!!.uid
    }

    @After
    fun tearDown() = backend.end()

    private fun push(vararg data: Pair<String, String>) {
        // Resolves the service through the package manager instead of naming a class, so the test
        // follows whatever the manifest declares for the action.
        val declared = context.packageManager.resolveService(
            Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.packageName), 0
        ).serviceInfo.name
        @Suppress("UNCHECKED_CAST")
        val service = Robolectric.buildService(Class.forName(declared) as Class<FirebaseMessagingService>).create().get()
        // Only the data map is set: type, ids, title and body all travel as data keys, with no
        // notification payload.
        service.onMessageReceived(RemoteMessage.Builder("booyang@fcm.googleapis.com").setData(mapOf(*data)).build())
    }

    @Test
    fun aChatRequestIsAcceptedFromItsNotification() {
        // Seeds chat 4 as requested by another user of ben; the pushed chatId must match it for
        // the accept action to find it.
        backend.chats += BackendServer.Chat(4, Competitor("ann", "Ann", null), Competitor(ben, "Ben", null), ChatConnectionType.REQUESTED, Date())
        push("type" to "CHAT_REQUEST", "chatId" to "4", "title" to "Ann", "body" to "Ann asks to chat")

        // A chat-request notification is looked up by the chat id as its tag and 10 as its id.
        val notification = shadowOf(notifications).getNotification("4", 10)
        assertEquals(listOf("Accept", "Decline"), notification.actions.map { it.title.toString() })
        // Sending the Accept PendingIntent runs the app's handler, which calls the backend. await
        // polls until the chat's state changes, and by then the notification must be gone.
        notification.actions[0].actionIntent.send()
        await("the chat accepted") { backend.chats.single().state == ChatConnectionType.ACCEPTED }
        assertEquals(0, notifications.activeNotifications.size)
    }

    @Test
    fun aNewMessageIsAnsweredFromItsNotification() {
        backend.chats += BackendServer.Chat(7, Competitor("ann", "Ann", null), Competitor(ben, "Ben", null), ChatConnectionType.ACCEPTED, Date())
        push("type" to "NEW_MESSAGES", "chatId" to "7", "senderUid" to "ann", "title" to "Ann", "body" to "Are you there?")

        // A new-message notification is tagged with the sender's uid, uses id 20 and has exactly
        // one action, the reply.
        val reply = shadowOf(notifications).getNotification("ann", 20).actions.single()
        val answer = Intent()
        // Fills the action's RemoteInput results under KEY_TEXT_REPLY, as the system does after
        // typing. The PendingIntent is then sent with that intent merged into it.
        RemoteInput.addResultsToIntent(reply.remoteInputs, answer, Bundle().apply { putCharSequence("KEY_TEXT_REPLY", "On my way") })
        reply.actionIntent.send(context, 0, answer)
        await("the reply") { backend.chat.messages.isNotEmpty() }
        // The reply goes out on chat 7 from ben to the sender named in the push.
        assertEquals(listOf(7, ben, "ann"), backend.chat.messages.single().let { listOf(it.chatId, it.senderUid, it.receiverUid) })
        // Fetched through the app's own ApiService, the chat history lists the reply with status
        // SENT.
        val history = GlobalContext.get().get<ApiService>().getChatHistory(7, 0, 20).body!!.content
        assertEquals(listOf("On my way" to "SENT"), history.map { it.text to it.messageStatus })
    }

    @Test
    fun openingChatTakesTheMessageNotificationsAway() {
        // Verifies the account's email and stores a competitor profile before the launcher opens.
        FirebaseAuth.getInstance().currentUser!!.sendEmailVerification()
        FirebaseAuth.getInstance().applyActionCode(AuthStandIn.lastCode("ben@test.example", AuthStandIn.Kind.VERIFY_EMAIL)!!)
        backend.profiles[ben] = backend.newProfile(ben).copy(type = ProfileType.COMPETITOR)
        push("type" to "NEW_MESSAGES", "chatId" to "7", "senderUid" to "ann", "title" to "Ann", "body" to "Are you there?")

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Selecting the chat item must clear the pending message notification; await polls until
        // none is active.
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.chat
        await("the message notification taken away") { notifications.activeNotifications.isEmpty() }
    }

    @Test
    fun aKindSwitchedOffPostsNothingAndAnotherOpensTheApp() {
        // Switches the NEW_MESSAGES kind off before either push. runBlocking is used because save
        // suspends.
        runBlocking { NotificationType.NEW_MESSAGES.save(false) }
        push("type" to "NEW_MESSAGES", "chatId" to "7", "title" to "Ann", "body" to "Are you there?")
        push("type" to "COMMENTED_VIDEO", "title" to "New comment", "body" to "Ann: great dance")

        // single() shows that the switched-off kind posted nothing and the other kind posted
        // exactly one notification.
        val posted: Notification = notifications.activeNotifications.single().notification
        assertEquals("New comment", posted.extras.getString(Notification.EXTRA_TITLE))
        // The posted notification's content intent targets MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(posted.contentIntent).savedIntent.component?.className)
    }
}
