package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * A performance in the favourites list.
 */
@JsonClass(generateAdapter = true)
data class FavoritePerformance(
    val id: Int,
    val created: Date?,
    val title: String,
    val videos: List<Video>,
    val competitor: Competitor
)
