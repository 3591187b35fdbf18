package com.fenvitix.gsc.data.model

import android.net.Uri
import com.squareup.moshi.JsonClass

/**
 * A user in a performance's top list.
 */
@JsonClass(generateAdapter = true)
data class PerformanceTopList(
    val uid: String,
    val nick: String,
    val profilePicture: Uri?
)
