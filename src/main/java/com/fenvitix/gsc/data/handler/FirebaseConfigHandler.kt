package com.fenvitix.gsc.data.handler

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * The app's Remote Config values with their in-app defaults: the S3 bucket for uploads
 * ("aws_bucket_id") and the playback position in milliseconds at which a view is reported
 * ("android_view_api_interval"). Built from the Application; the values need no context.
 */
class FirebaseConfigHandler(@Suppress("UNUSED_PARAMETER") context: Context) {

    val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance().apply {
        setDefaultsAsync(DEFAULTS)
    }

    /** A config update for the upload screen; nothing posts one while the values are the defaults. */
    val updateLiveData = MutableLiveData<String>()

    private companion object {
        val DEFAULTS: Map<String, Any> = mapOf(
            "aws_bucket_id" to "booyang-uploads",
            "android_view_api_interval" to 10_000L
        )
    }
}
