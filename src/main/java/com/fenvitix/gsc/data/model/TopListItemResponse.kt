package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonClass

/**
 * Result of adding a performance to a top list.
 */
@JsonClass(generateAdapter = true)
data class TopListItemResponse(
    val viewsBefore: Int?,
    val viewsAfter: Int?,
    val performance: PerformanceDetail?
)
