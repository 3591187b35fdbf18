/*
 * Ties a local broadcast receiver to the LiveData lifecycle. The receiver is registered while the
 * LiveData has active observers and unregistered when it has none, so broadcasts sent while
 * inactive are not seen.
 */
package app.login

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.LiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.ui.helper.Event

/**
 * Emits an [Event] each time the local "UserDisabled" broadcast is received while active.
 */
class UserDisabledLiveData(val context: Context) : LiveData<Event<Unit>>() {

    /**
     * The same instance is used for both registration and unregistration, so unregistering removes
     * exactly the receiver that was added.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // LocalBroadcastManager delivers broadcasts on the main thread, so setting value
            // directly here is allowed.
            value = Event(Unit)
        }
    }

    override fun onActive() {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, IntentFilter(INTENT_FILTER))
    }

    override fun onInactive() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver)
    }

    companion object {
        /**
         * Broadcasts must use this exact action string to reach the receiver.
         */
        private const val INTENT_FILTER = "UserDisabled"
    }
}
