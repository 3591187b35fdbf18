package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonClass

/**
 * A recorded view of a performance.
 */
@JsonClass(generateAdapter = true)
data class ViewResponse(
    val id: Int,
    val performanceId: Int?
)
