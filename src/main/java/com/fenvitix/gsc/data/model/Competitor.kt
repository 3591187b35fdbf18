package com.fenvitix.gsc.data.model

import android.net.Uri
import com.squareup.moshi.JsonClass

/**
 * The author of a performance.
 */
@JsonClass(generateAdapter = true)
data class Competitor(
    val uid: String,
    val name: String,
    val profileImageUrl: Uri?
)
