package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonClass

/**
 * One page of a performance's top list.
 */
@JsonClass(generateAdapter = true)
data class PerformanceTopListResponse(
    val content: List<PerformanceTopList>,
    val totalElements: Int
)
