package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * A chat message.
 */
@JsonClass(generateAdapter = true)
data class MessageItem(
    val date: Date,
    val text: String,
    val messageStatus: String? = null
)
