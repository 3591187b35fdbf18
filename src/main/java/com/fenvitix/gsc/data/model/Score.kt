package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonClass

/**
 * Counters of a performance.
 */
@JsonClass(generateAdapter = true)
data class Score(
    val votes: Int?,
    val views: Int?,
    val comments: Int?,
    val ranking: Int?,
    val points: Int?
)
