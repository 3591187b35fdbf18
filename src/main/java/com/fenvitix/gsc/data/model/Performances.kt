package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonClass

/**
 * One page of performances.
 */
@JsonClass(generateAdapter = true)
data class Performances(
    val content: List<Performance>,
    val totalElements: Int
)
