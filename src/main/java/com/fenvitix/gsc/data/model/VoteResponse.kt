package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * Result of a vote and when the next vote is allowed.
 */
@JsonClass(generateAdapter = true)
data class VoteResponse(
    val vote: Vote?,
    val lastVote: Date?,
    val nextAllowedVote: Date?
)
