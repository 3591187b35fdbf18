package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonClass

/**
 * One page of messages of a conversation.
 */
@JsonClass(generateAdapter = true)
data class ChatHistoryResponse(
    val totalElements: Int,
    val content: List<MessageItem>
)
