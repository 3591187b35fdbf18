package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonClass

/**
 * Request to add a performance to the user's top list.
 */
@JsonClass(generateAdapter = true)
data class TopListAddRequest(
    val category: Category,
    val performanceId: Int
)
