package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonClass

/**
 * An uploaded picture: the client file name and the name given by the server.
 */
@JsonClass(generateAdapter = true)
data class Picture(
    val clientName: String,
    val serverName: String
)
