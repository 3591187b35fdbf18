package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * When the user last voted and may vote next.
 */
@JsonClass(generateAdapter = true)
data class VoteRestriction(
    val lastVote: Date?,
    val nextAllowedVote: Date?
)
