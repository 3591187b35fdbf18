package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * Full details of a performance.
 */
@JsonClass(generateAdapter = true)
data class PerformanceDetail(
    val category: Category,
    val competition: Competition?,
    val competitor: Competitor,
    val created: Date,
    val id: Int,
    val language: Language?,
    val score: Score?,
    val state: PerformanceState?,
    val tags: List<String>?,
    val title: String,
    val type: String?,
    val videos: List<Video>,
    val voteRestriction: VoteRestriction?,
    val commentingDisabled: Boolean?,
    val userPerformances: List<Performance>?,
    val favourite: Boolean?
)
