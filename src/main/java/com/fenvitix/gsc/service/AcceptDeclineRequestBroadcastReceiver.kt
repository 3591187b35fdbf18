/*
 * Handles a broadcast that carries a chat id and an accept flag. It updates a notification keyed
 * by that id, then calls the repository's accept or decline for the chat on a background thread.
 * goAsync keeps the broadcast open until that thread calls finish.
 */
package com.fenvitix.gsc.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.fenvitix.gsc.data.repository.Repository
import org.koin.core.component.KoinComponent
import kotlin.concurrent.thread

class AcceptDeclineRequestBroadcastReceiver : BroadcastReceiver(), KoinComponent {
    override fun onReceive(context: Context, intent: Intent) {
        // A broadcast with no extras is ignored; missing keys would otherwise read as chat 0 and
        // decline.
        val extras = intent.extras ?: return

        val chatId = extras.getInt("KEY_EXTRA_USER_ID")
        val accept = extras.getBoolean("KEY_EXTRA_ACCEPT")

        notifManager.update(10, chatId.toString())

        // Without goAsync, the process could be ended once onReceive returns, before the thread
        // runs.
        val pendingResult = goAsync()
        thread {
            when {
                accept -> {
                    repository.accept(chatId).subscribe()
                }
                else -> {
                    repository.decline(chatId).subscribe()
                }
            }
            pendingResult.finish()
        }
    }

    /**
     * Resolved from Koin on first access rather than at construction.
     */
    private val repository: Repository by lazy(LazyThreadSafetyMode.NONE) { getKoin().get<Repository>() }
    private val notifManager: NotificationsManager by lazy(LazyThreadSafetyMode.NONE) { getKoin().get<NotificationsManager>() }
}
