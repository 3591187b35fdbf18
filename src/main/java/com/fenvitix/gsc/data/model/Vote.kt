package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonClass

/**
 * A vote for a performance.
 */
@JsonClass(generateAdapter = true)
data class Vote(
    val id: Int?,
    val performanceId: Int?,
    val accountId: Int?
)
