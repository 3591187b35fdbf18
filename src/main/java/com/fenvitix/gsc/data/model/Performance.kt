package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * A performance as shown in lists.
 */
@JsonClass(generateAdapter = true)
data class Performance(
    val id: Int,
    val created: Date,
    val title: String,
    val state: PerformanceState?,
    val videos: List<Video>,
    val competitor: Competitor,
    val score: Score?,
    val category: Category,
    val competition: Competition?,
    val topListCount: Int?,
    val boosted: Boolean?,
    val boostable: Boolean?
)
