package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonClass

/**
 * Changes to the title, tags and language of a performance.
 */
@JsonClass(generateAdapter = true)
data class PerformanceEditRequest(
    val title: String,
    val tags: List<String>,
    val language: Language
)
