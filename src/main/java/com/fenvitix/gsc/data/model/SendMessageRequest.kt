package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * A chat message to send.
 */
@JsonClass(generateAdapter = true)
data class SendMessageRequest(
    val text: String,
    val date: Date,
    val receiverUid: String
)
