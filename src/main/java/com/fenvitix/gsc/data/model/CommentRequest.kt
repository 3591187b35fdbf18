package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonClass

/**
 * A new comment; [comment] is sent under the JSON key "value".
 */
@JsonClass(generateAdapter = true)
data class CommentRequest(
    val comment: String,
    val voter: Voter
)
