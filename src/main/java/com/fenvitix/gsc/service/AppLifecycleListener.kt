package com.fenvitix.gsc.service

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/**
 * Observes the app's process: whether the app is in the foreground.
 */
class AppLifecycleListener : LifecycleObserver {
    var isInForeground = false
        private set

    /**
     * Follows ON_START and ON_STOP of the lifecycle it observes, and stays false until the first
     * start.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForeground() {
        isInForeground = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground() {
        isInForeground = false
    }
}
