package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * A comment on a performance.
 */
@JsonClass(generateAdapter = true)
data class Comment(
    val id: Int,
    val created: Date,
    val value: String,
    val voter: Voter,
    val reactionCount: Int?
)
