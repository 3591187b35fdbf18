package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonClass

/**
 * Server file name for a video to upload.
 */
@JsonClass(generateAdapter = true)
data class PostPerfFileNameResponse(
    val fileName: String
)
