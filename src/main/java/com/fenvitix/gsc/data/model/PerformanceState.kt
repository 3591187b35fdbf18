package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonClass

/**
 * Publication state of a performance.
 */
@JsonClass(generateAdapter = false)
enum class PerformanceState {
    /**
     * Repository.getPerformances queries state==PUBLISHED as text, so keep this name.
     */
    PUBLISHED,
    UNPUBLISHED,
    PROCESSING
}
