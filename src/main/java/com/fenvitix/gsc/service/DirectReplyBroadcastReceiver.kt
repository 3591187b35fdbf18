/*
 * Sends the text typed into a notification's inline reply to the user that the notification is
 * about. Any missing reply, extras or uid, or an empty reply, ends handling with no effect.
 * Otherwise two notification updates keyed by that uid run first. Then the message is sent on a
 * background thread while goAsync holds the broadcast open.
 */
package com.fenvitix.gsc.service

import android.app.RemoteInput
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.fenvitix.gsc.data.model.SendMessageRequest
import com.fenvitix.gsc.data.repository.Repository
import org.koin.core.component.KoinComponent
import java.util.Date
import kotlin.concurrent.thread

class DirectReplyBroadcastReceiver : BroadcastReceiver(), KoinComponent {
    override fun onReceive(context: Context, intent: Intent) {
        // A null result means the intent did not come from a RemoteInput reply.
        val results = RemoteInput.getResultsFromIntent(intent) ?: return
        val extras = intent.extras ?: return

        // The uid of the user whose message the notification announces: its tag, and the reply's receiver.
        val senderUid = extras.getString("KEY_EXTRA_USER_ID") ?: return
        val replyText = results.getCharSequence("KEY_TEXT_REPLY") ?: return
        if (replyText.isEmpty()) return
        val body = replyText.toString()

        notifManager.update(20, senderUid)
        notifManager.update(25, senderUid)

        val pendingResult = goAsync()
        thread {
            // Date() stamps the message with the moment the reply was handled.
            repository.messageSender.send(SendMessageRequest(body, Date(), senderUid)).subscribe()
            pendingResult.finish()
        }
    }

    private val repository: Repository by lazy(LazyThreadSafetyMode.NONE) { getKoin().get<Repository>() }
    private val notifManager: NotificationsManager by lazy(LazyThreadSafetyMode.NONE) { getKoin().get<NotificationsManager>() }
}
