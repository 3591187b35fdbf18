package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonClass

/**
 * Request to enter a performance into a competition.
 */
@JsonClass(generateAdapter = true)
data class PostPerfToCompetitionRequest(
    val competitionId: Int
)
