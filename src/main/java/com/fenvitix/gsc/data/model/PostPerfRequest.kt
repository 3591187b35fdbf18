package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonClass

/**
 * Request to create a performance from an uploaded video.
 */
@JsonClass(generateAdapter = true)
data class PostPerfRequest(
    val title: String,
    val category: Category,
    val language: Language,
    val tags: List<String>,
    val videoName: String
)
