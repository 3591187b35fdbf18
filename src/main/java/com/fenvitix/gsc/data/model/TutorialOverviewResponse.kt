package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonClass

/**
 * Tutorial performances per category.
 */
@JsonClass(generateAdapter = true)
data class TutorialOverviewResponse(
    val tutorials: Map<Category, List<Performance>>
)
