package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonClass

/**
 * The performance lists of the home screen, one per [PerformanceType].
 */
@JsonClass(generateAdapter = true)
data class Recommended(
    val recommended: List<Performance>?,
    val trending: List<Performance>?,
    val leaders: List<Performance>?,
    val news: List<Performance>?
)
