package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * A chat message received over the socket.
 */
@JsonClass(generateAdapter = true)
data class MessageSocket(
    val chatId: Int,
    val senderUid: String? = null,
    val receiverUid: String,
    val date: Date?,
    val text: String
)
