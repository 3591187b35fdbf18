package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonClass

/**
 * One page of favourite performances.
 */
@JsonClass(generateAdapter = true)
data class FavoritePerformancesResponse(
    val content: List<FavoritePerformance>,
    val totalElements: Int
)
