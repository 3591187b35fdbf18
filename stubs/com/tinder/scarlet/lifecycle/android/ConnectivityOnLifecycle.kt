// Stand-in for Scarlet 0.2.x's com.tinder.scarlet.lifecycle.android.ConnectivityOnLifecycle (the
// scarlet-lifecycle-android artifact is not served): a Lifecycle that is started while the device has a
// connected network and stopped while it has none, following the system's connectivity broadcasts.
package com.tinder.scarlet.lifecycle.android

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import com.tinder.scarlet.Lifecycle
import com.tinder.scarlet.lifecycle.CombinedLifecycle
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor
import org.reactivestreams.Subscriber

class ConnectivityOnLifecycle(context: Context) : Lifecycle {
    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val processor = BehaviorProcessor.createDefault(currentState()).toSerialized()

    private val states: Flowable<Lifecycle.State> = processor.distinctUntilChanged()

    init {
        @Suppress("DEPRECATION")
        context.applicationContext.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                processor.onNext(currentState())
            }
        }, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    @Suppress("DEPRECATION")
    private fun currentState(): Lifecycle.State =
        if (connectivityManager.activeNetworkInfo?.isConnected == true) Lifecycle.State.Started
        else Lifecycle.State.Stopped.WithReason()

    override fun subscribe(subscriber: Subscriber<in Lifecycle.State>) = states.subscribe(subscriber)

    override fun combineWith(vararg others: Lifecycle): Lifecycle = CombinedLifecycle(listOf(this, *others))
}
