package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonClass

/**
 * A performance in a user's top list.
 */
@JsonClass(generateAdapter = true)
data class TopListPerformance(
    val topListId: Int,
    val performance: PerformanceDetail
)
