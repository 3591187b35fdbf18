package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * A conversation in the chat list.
 */
@JsonClass(generateAdapter = true)
data class ChatItem(
    val id: Int,
    val created: Date,
    val updated: Date,
    val user: Competitor,
    val lastMessage: MessageItem?,
    val state: ChatConnectionType?,
    val read: Boolean
)
