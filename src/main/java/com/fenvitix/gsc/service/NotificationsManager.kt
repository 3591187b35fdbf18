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
 * The app's notifications: the upload's progress on its own channel, and the chat notifications that a handled
 * action or an opened screen takes away.
 */
class NotificationsManager(private val context: Context) {

    private val manager = NotificationManagerCompat.from(context)

    /** The notification [id] with [tag] was acted on: it is taken away. */
    fun update(id: Int, tag: String?) = manager.cancel(tag, id)

    fun clearNotification(id: Int, tag: String? = null) = manager.cancel(tag, id)

    /** The upload's ongoing notification at [progress] percent. */
    fun buildNotification(progress: Int): Notification {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager::class.java).createNotificationChannel(
                NotificationChannel(UPLOAD_CHANNEL, context.getString(R.string.upload_title), NotificationManager.IMPORTANCE_LOW)
            )
        }
        return NotificationCompat.Builder(context, UPLOAD_CHANNEL)
            .setContentTitle(context.getString(R.string.upload_title))
            .setSmallIcon(R.drawable.ic_logo)
            .setProgress(100, progress, false)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .build()
    }

    private companion object {
        const val UPLOAD_CHANNEL = "Northwind Upload"
    }
}
