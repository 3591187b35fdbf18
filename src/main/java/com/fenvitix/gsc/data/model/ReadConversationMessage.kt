package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonClass

/**
 * Read receipt for a conversation.
 */
@JsonClass(generateAdapter = true)
data class ReadConversationMessage(
    val chatId: Int,
    val senderUid: String
)
