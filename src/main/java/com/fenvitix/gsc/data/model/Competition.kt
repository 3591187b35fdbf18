package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonClass

/**
 * A competition a performance takes part in.
 */
@JsonClass(generateAdapter = true)
data class Competition(
    val id: Int,
    val title: String,
    val state: CompetitionState
)
