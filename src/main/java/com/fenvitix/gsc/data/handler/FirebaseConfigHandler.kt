package com.fenvitix.gsc.data.handler

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.gscworld.booyang.BuildConfig

/**
 * The app's Remote Config values with their in-app defaults: the S3 bucket for uploads
 * ("aws_bucket_id") and the playback position in milliseconds at which a view is reported
 * ("android_view_api_interval") and the lowest app version code that may still upload ("android_min_version_code").
 * Built from the Application; the values need no context.
 */
class FirebaseConfigHandler(@Suppress("UNUSED_PARAMETER") context: Context) {

    val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance().apply {
        // The defaults hold until a fetch activates server values, and they remain for any key the
        // server leaves unset.
        setDefaultsAsync(DEFAULTS)
    }

    /** The version code the app must update to, posted after the fetch when it is newer than the app's. */
    val updateLiveData = MutableLiveData<String>()

    init {
        // This runs whether the fetch succeeded or failed. On failure it reads the last activated
        // values or the defaults.
        remoteConfig.fetchAndActivate().addOnCompleteListener {
            val minVersion = remoteConfig.getString(MIN_VERSION)
            // A missing or non-numeric value counts as 0, so no update is posted. Example: "120"
            // posts only when VERSION_CODE is below 120.
            if ((minVersion.toIntOrNull() ?: 0) > BuildConfig.VERSION_CODE) updateLiveData.postValue(minVersion)
        }
    }

    private companion object {
        const val MIN_VERSION = "android_min_version_code"
        val DEFAULTS: Map<String, Any> = mapOf(
            "aws_bucket_id" to "booyang-uploads",
            "android_view_api_interval" to 10_000L,
            MIN_VERSION to 0
        )
    }
}
