package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonClass

/**
 * A list of competitions; [list] is the JSON key "content".
 */
@JsonClass(generateAdapter = true)
data class SimplifiedCompetition(
    val list: List<PreviewCompetition>
)
