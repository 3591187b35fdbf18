package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonClass

/**
 * One page of conversations.
 */
@JsonClass(generateAdapter = true)
data class ChatResponse(
    val content: List<ChatItem>,
    val totalElements: Int
)
