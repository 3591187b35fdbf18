package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonClass

/**
 * A user's top list.
 */
@JsonClass(generateAdapter = true)
data class TopListResponse(
    val collectedViews: Int,
    val user: ProfileResponse,
    val topListPerformances: List<TopListPerformance>
)
