package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonClass

/**
 * One page of connection search results.
 */
@JsonClass(generateAdapter = true)
data class ConnectionsSearchResponse(
    val content: List<ConnectionSearchItem>,
    val totalElements: Int
)
