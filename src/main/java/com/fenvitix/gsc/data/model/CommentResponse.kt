package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonClass

/**
 * One page of comments.
 */
@JsonClass(generateAdapter = true)
data class CommentResponse(
    val list: List<Comment>,
    val totalElements: Int?
)
