package com.fenvitix.gsc.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.gscworld.booyang.R

/**
 * The app's notifications: a chat notification that was answered (a request accepted or declined, a message replied
 * to) or whose chats were seen goes away; an upload shows its progress on its own channel.
 */
class NotificationsManager(private val context: Context) {

    private val manager = NotificationManagerCompat.from(context)

    /** The notification [id] with [tag] was answered from its actions. */
    fun update(id: Int, tag: String?) = manager.cancel(tag, id)

    fun clearNotification(id: Int, tag: String? = null) = manager.cancel(tag, id)

    /** The ongoing upload at [progress] percent. */
    fun buildNotification(progress: Int): Notification {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager::class.java).createNotificationChannel(
                NotificationChannel(UPLOAD_CHANNEL, context.getString(R.string.upload_channel), NotificationManager.IMPORTANCE_LOW)
            )
        }
        return NotificationCompat.Builder(context, UPLOAD_CHANNEL)
            .setSmallIcon(R.drawable.ic_logo)
            .setContentTitle(context.getString(R.string.upload_notification_title))
            .setProgress(100, progress, false)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .build()
    }

    companion object {
        private const val UPLOAD_CHANNEL = "upload"
    }
}
