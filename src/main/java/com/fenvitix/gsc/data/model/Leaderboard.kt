package com.fenvitix.gsc.data.model

import android.net.Uri
import com.squareup.moshi.JsonClass

/**
 * One row of a leaderboard.
 */
@JsonClass(generateAdapter = true)
data class Leaderboard(
    val position: Int,
    val uid: String,
    val currentName: CurrentName,
    val profilePicture: Uri?,
    val collectedViews: Int
)
