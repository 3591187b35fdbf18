package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonClass

/**
 * Name of a profile; only [nick] is required.
 */
@JsonClass(generateAdapter = true)
data class CurrentName(
    val firstName: String?,
    val lastName: String?,
    val nick: String
)
