package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonClass

/**
 * The performance lists of the home screen.
 */
@JsonClass(generateAdapter = false)
enum class PerformanceType {
    /**
     * Each constant has a matching list in Recommended, so they change together.
     */
    RECOMMENDED,
    TRENDING,
    LEADERS,
    NEWS
}
