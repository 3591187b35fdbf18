package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonClass

/**
 * Request to set the user's email.
 */
@JsonClass(generateAdapter = true)
data class PostEmailRequest(
    val email: String
)
