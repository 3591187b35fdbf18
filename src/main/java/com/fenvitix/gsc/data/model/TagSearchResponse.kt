package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonClass

/**
 * Tags matching a search.
 */
@JsonClass(generateAdapter = true)
data class TagSearchResponse(
    val list: List<String>
)
