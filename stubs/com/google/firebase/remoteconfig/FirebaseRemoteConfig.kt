// Stand-in for Firebase Remote Config's FirebaseRemoteConfig (com.google.firebase.remoteconfig, not served):
// the values are the in-app defaults until a fetch activates those that RemoteConfigServer holds.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.ConcurrentHashMap

class FirebaseRemoteConfig private constructor() {

    private val defaults = ConcurrentHashMap<String, String>()
    private val active = ConcurrentHashMap<String, String>()

    /** Sets the in-app default values; they are the values the app reads for the keys that no fetch set. */
    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void> {
        this.defaults.putAll(defaults.mapValues { it.value.toString() })
        return Tasks.forResult<Void>(null)
    }

    /** Fetches the server's values and makes them active; true when that changed any. */
    fun fetchAndActivate(): Task<Boolean> {
        // Unlike Firebase, no minimum fetch interval applies in this stub: every call copies the
        // server values as they stand.
        val fetched = HashMap(RemoteConfigServer.values)
        val changed = fetched != active
        active.clear()
        active.putAll(fetched)
        return Tasks.forResult(changed)
    }

    /** The value of [key], or "" when it has none. */
    fun getString(key: String): String = active[key] ?: defaults[key] ?: DEFAULT_VALUE_FOR_STRING

    companion object {
        const val DEFAULT_VALUE_FOR_STRING = ""

        private val shared by lazy { FirebaseRemoteConfig() }

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = shared
    }
}
