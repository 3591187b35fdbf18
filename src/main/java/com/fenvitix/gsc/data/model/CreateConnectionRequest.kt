package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonClass

/**
 * Request to open a chat connection with a user.
 */
@JsonClass(generateAdapter = true)
data class CreateConnectionRequest(
    val uid: String,
    val name: String,
    val profileImageUrl: String?
)
