package com.fenvitix.gsc.ui.top9.leaderboard

import android.net.Uri
import com.fenvitix.gsc.data.model.Leaderboard

/**
 * A row of a leaderboard list: a ranked user ([leaderboard]), or the header with the top three ([topThree]).
 */
data class LeaderboardItem(val leaderboard: Leaderboard? = null, val topThree: TopThree? = null) {

    /** The header: the views collected by the signed-in user and the pictures of the first three. */
    data class TopThree(
        val collectedViews: Int,
        val goldUserImage: Uri?,
        val silverUserImage: Uri?,
        val bronzeUserImage: Uri?
    )
}
