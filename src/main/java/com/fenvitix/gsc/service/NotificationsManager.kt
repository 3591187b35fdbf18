package com.fenvitix.gsc.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.RemoteInput
import app.push.NotificationType
import com.fenvitix.gsc.ui.MainActivity
import com.gscworld.booyang.R

/**
 * The app's notifications: the upload's progress on its own channel, the pushes on a channel a kind, and the chat
 * notifications that a handled action or an opened screen takes away.
 */
class NotificationsManager(private val context: Context) {

    private val manager = NotificationManagerCompat.from(context)

    /** The notification [id] with [tag] was acted on: it is taken away. */
    fun update(id: Int, tag: String?) = manager.cancel(tag, id)

    /** Takes away the notification [id] with [tag]; with no tag, every notification [id] whatever its tag. */
    fun clearNotification(id: Int, tag: String? = null) {
        // A tag picks one notification. Below M active notifications cannot be listed, so there
        // only the untagged one with this id is cancelled.
        if (tag != null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return manager.cancel(tag, id)
        // Each active notification with this id is cancelled under its own tag.
        context.getSystemService(NotificationManager::class.java).activeNotifications
            .filter { it.id == id }.forEach { manager.cancel(it.tag, id) }
    }

    /** The upload's ongoing notification at [progress] percent. */
    fun buildNotification(progress: Int): Notification {
        // Recreating an existing channel changes at most its name, so calling this per
        // notification keeps the user's importance choice.
        channel(UPLOAD_CHANNEL, R.string.upload_title, NotificationManager.IMPORTANCE_LOW)
        return NotificationCompat.Builder(context, UPLOAD_CHANNEL)
            .setContentTitle(context.getString(R.string.upload_title))
            .setSmallIcon(R.drawable.ic_logo)
            .setProgress(100, progress, false)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .build()
    }

    /**
     * Posts a push of [type] showing [title] and [text]; tapped, it opens the launcher. A chat request (10) is tagged with
     * its [chatId] and accepted or declined from the notification; a new message (20) is tagged with its [senderUid],
     * to whom a reply from the notification goes.
     */
    fun showPush(type: NotificationType, title: String?, text: String?, chatId: Int?, senderUid: String?) {
        // getValue throws for a kind missing from CHANNEL_NAMES, so every posted kind needs an
        // entry.
        channel(type.name, CHANNEL_NAMES.getValue(type), NotificationManager.IMPORTANCE_DEFAULT)
        // Request code 0 with the same intent, so all pushes share one PendingIntent.
        val launcher = PendingIntent.getActivity(context, 0, Intent(context, MainActivity::class.java), PendingIntent.FLAG_IMMUTABLE)
        val builder = NotificationCompat.Builder(context, type.name).setSmallIcon(R.drawable.ic_logo)
            .setContentTitle(title).setContentText(text).setContentIntent(launcher).setAutoCancel(true)
        when {
            // Tag and id together make the key. Requests post under id 10 tagged by chatId, one
            // per chat; messages under 20 tagged by sender, so a newer one from that sender
            // replaces the last; any other kind posts under 30 tagged by its name, one per kind.
            // answer's request code is chatId * 2 + 1 to accept and chatId * 2 to decline, so chat
            // 7 gives 15 and 14, and the two buttons keep distinct intents.
            chatId != null && type == NotificationType.CHAT_REQUEST -> manager.notify(chatId.toString(), 10, builder
                .addAction(0, context.getString(R.string.chat_accept), answer(chatId, true))
                .addAction(0, context.getString(R.string.chat_decline), answer(chatId, false)).build())
            senderUid != null && type == NotificationType.NEW_MESSAGES -> manager.notify(senderUid, 20, builder
                .addAction(NotificationCompat.Action.Builder(0, context.getString(R.string.chat_reply), PendingIntent.getBroadcast(
                    context, senderUid.hashCode(), Intent(context, DirectReplyBroadcastReceiver::class.java).putExtra("KEY_EXTRA_USER_ID", senderUid),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                )).addRemoteInput(RemoteInput.Builder("KEY_TEXT_REPLY").setLabel(context.getString(R.string.chat_message_hint)).build()).build())
                .build())
            else -> manager.notify(type.name, 30, builder.build())
        }
    }

    /** The broadcast that accepts ([accept]) or declines the chat request [chatId]. */
    private fun answer(chatId: Int, accept: Boolean) = PendingIntent.getBroadcast(
        context, chatId * 2 + (if (accept) 1 else 0),
        Intent(context, AcceptDeclineRequestBroadcastReceiver::class.java)
            .putExtra("KEY_EXTRA_USER_ID", chatId).putExtra("KEY_EXTRA_ACCEPT", accept),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )

    private fun channel(id: String, name: Int, importance: Int) {
        // Channels exist only from O on; below it the channel id passed to the builder is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager::class.java)
                .createNotificationChannel(NotificationChannel(id, context.getString(name), importance))
        }
    }

    private companion object {
        /**
         * The system keeps channels by id, so changing this id makes a new channel next to the old
         * one.
         */
        const val UPLOAD_CHANNEL = "Northwind Upload"

        /** Each push kind's channel is named as its switch in the settings. */
        val CHANNEL_NAMES = mapOf(
            NotificationType.CHAT_REQUEST to R.string.notifications_chat_request,
            NotificationType.NEW_MESSAGES to R.string.notifications_new_message,
            NotificationType.VIDEO_ADDED_TO_TOP_LIST to R.string.notifications_top_nine_video_added,
            NotificationType.COMMENTED_VIDEO to R.string.notifications_new_video_comment,
            NotificationType.TOP_LEADERBOARD to R.string.notifications_top_leaderboard,
            NotificationType.FAVORITES_MY_VIDEO to R.string.notifications_favorites_my_video,
            NotificationType.FAVORITES_I_AM_ONE to R.string.notifications_favorites_one_of_them
        )
    }
}
