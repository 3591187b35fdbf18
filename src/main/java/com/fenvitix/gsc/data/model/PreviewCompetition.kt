package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * A competition with a preview of its performances.
 */
@JsonClass(generateAdapter = true)
data class PreviewCompetition(
    val id: Int,
    val created: Date?,
    val title: String,
    val performances: List<Performance>?,
    val state: CompetitionState
)
