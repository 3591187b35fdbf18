package com.fenvitix.gsc.data.model

import android.net.Uri
import com.squareup.moshi.JsonClass

/**
 * A video of a performance.
 */
@JsonClass(generateAdapter = true)
data class Video(
    val url: Uri,
    val previewImageUrl: Uri?,
    val isNew: Boolean?
)
