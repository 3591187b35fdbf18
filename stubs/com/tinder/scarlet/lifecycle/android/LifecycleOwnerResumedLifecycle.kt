// Stand-in for Scarlet 0.2.x's com.tinder.scarlet.lifecycle.android.LifecycleOwnerResumedLifecycle (the
// scarlet-lifecycle-android artifact is not served): a Lifecycle that is started while an androidx
// LifecycleOwner is resumed, stopped when it pauses and destroyed with it. The states go through the given
// LifecycleRegistry (and its throttle).
package com.tinder.scarlet.lifecycle.android

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.tinder.scarlet.Lifecycle
import com.tinder.scarlet.lifecycle.LifecycleRegistry

class LifecycleOwnerResumedLifecycle(
    private val lifecycleOwner: LifecycleOwner,
    private val lifecycleRegistry: LifecycleRegistry
) : Lifecycle by lifecycleRegistry {

    private val observer = LifecycleEventObserver { _, event ->
        when (event) {
            androidx.lifecycle.Lifecycle.Event.ON_RESUME -> lifecycleRegistry.onNext(Lifecycle.State.Started)
            androidx.lifecycle.Lifecycle.Event.ON_PAUSE -> lifecycleRegistry.onNext(Lifecycle.State.Stopped.WithReason())
            androidx.lifecycle.Lifecycle.Event.ON_DESTROY -> lifecycleRegistry.onNext(Lifecycle.State.Destroyed)
            else -> Unit
        }
    }

    init {
        // androidx lifecycles take observers on the main thread only.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            lifecycleOwner.lifecycle.addObserver(observer)
        } else {
            Handler(Looper.getMainLooper()).post { lifecycleOwner.lifecycle.addObserver(observer) }
        }
    }
}
