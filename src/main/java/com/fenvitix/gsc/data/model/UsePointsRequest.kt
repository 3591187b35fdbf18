package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonClass

/**
 * Request to spend votes on a performance.
 */
@JsonClass(generateAdapter = true)
data class UsePointsRequest(
    val votes: Int,
    val performanceId: Int
)
