package com.fenvitix.gsc.service

import app.push.NotificationType
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.koin.android.ext.android.getKoin

/**
 * The app's pushes: each names its kind (`type`, a [NotificationType]), what it shows (`title`, `body`) and, for chat
 * requests its chat (`chatId`), and for new messages their sender (`senderUid`). A kind switched off in the settings posts nothing.
 */
class PushService : FirebaseMessagingService() {
    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        // A missing or unknown type drops the message.
        val type = NotificationType.values().firstOrNull { it.name == data["type"] } ?: return
        if (!type.isEnabled()) return
        // A chatId that is not an integer becomes null, and the request then posts as a plain push
        // under id 30.
        notificationsManager.showPush(type, data["title"], data["body"], data["chatId"]?.toIntOrNull(), data["senderUid"])
    }

    /**
     * Resolved on the first push, not when the service is created.
     */
    private val notificationsManager: NotificationsManager by lazy(LazyThreadSafetyMode.NONE) { getKoin().get<NotificationsManager>() }
}
