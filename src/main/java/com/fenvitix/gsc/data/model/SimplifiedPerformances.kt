package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonClass

/**
 * A plain list of performances.
 */
@JsonClass(generateAdapter = true)
data class SimplifiedPerformances(
    val list: List<Performance>
)
