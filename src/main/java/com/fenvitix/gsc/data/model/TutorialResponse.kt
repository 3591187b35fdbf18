package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonClass

/**
 * One page of tutorial performances.
 */
@JsonClass(generateAdapter = true)
data class TutorialResponse(
    val content: List<Performance>,
    val totalElements: Int
)
