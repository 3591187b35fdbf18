/*
 * Runs a foreground service that shows an upload's progress in a notification and stops itself
 * when the upload ends. Each start command posts the notification at progress 0, then observes the
 * repository's upload status. Progress updates repost it under the same id 1. Completion,
 * cancellation or error remove it and stop the service.
 */
package com.fenvitix.gsc.service

import android.content.Intent
import androidx.lifecycle.LifecycleService
import com.fenvitix.gsc.data.repository.Repository
import app.auth.UploadStatus
import org.koin.android.ext.android.getKoin

class UploadService : LifecycleService() {
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)

        startForeground(1, notificationManager.buildNotification(0))
        // The service is the lifecycle owner, so this observation stops when the service is
        // destroyed.
        repository.uploadHandler.uploadLiveData.observe(this) { status ->
            when (status) {
                is UploadStatus.UploadProgress -> startForeground(1, notificationManager.buildNotification(status.progress))
                is UploadStatus.UploadCompleted -> {
                    stopForeground(true)
                    stopSelf()
                }
                is UploadStatus.UploadCancelled -> {
                    stopForeground(true)
                    stopSelf()
                }
                is UploadStatus.UploadError -> {
                    stopForeground(true)
                    stopSelf()
                }
                // The transfer service keeps the upload going until the network is back.
                is UploadStatus.UploadWaitingForNetwork -> Unit
            }
        }

        // START_STICKY asks the system to recreate the service after it is killed, calling this
        // again with a null intent.
        return START_STICKY
    }

    val repository: Repository by lazy(LazyThreadSafetyMode.NONE) { getKoin().get<Repository>() }
    private val notificationManager: NotificationsManager by lazy(LazyThreadSafetyMode.NONE) { getKoin().get<NotificationsManager>() }
}
