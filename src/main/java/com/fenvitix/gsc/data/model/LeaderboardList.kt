package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonClass

/**
 * A leaderboard with the views collected by the current user.
 */
@JsonClass(generateAdapter = true)
data class LeaderboardList(
    val collectedViews: Int?,
    val list: List<Leaderboard>
)
