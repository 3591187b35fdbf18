package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonClass

/**
 * A performance as returned after it was created.
 */
@JsonClass(generateAdapter = true)
data class PostPerfResult(
    val category: Category,
    val comments: List<Comment>,
    val competition: Competition?,
    val competitor: Competitor,
    val created: String,
    val id: Int,
    val tags: List<String>,
    val title: String,
    val videos: List<Video>
)
