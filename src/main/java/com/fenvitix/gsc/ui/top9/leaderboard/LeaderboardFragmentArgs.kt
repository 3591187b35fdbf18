/*
 * Stores the leaderboard tab in a Bundle and reads it back under the same key.
 */
package com.fenvitix.gsc.ui.top9.leaderboard

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The arguments of one leaderboard list: its tab.
 */
data class LeaderboardFragmentArgs(val leaderboardTab: LeaderboardTab) : NavArgs {

    fun toBundle() = Bundle().apply { putSerializable("leaderboardTab", leaderboardTab) }

    companion object {
        /**
         * A bundle without the key makes the cast throw.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = LeaderboardFragmentArgs(bundle.getSerializable("leaderboardTab") as LeaderboardTab)
    }
}
