package com.fenvitix.gsc.ui.top9.leaderboard

/**
 * The leaderboard lists.
 */
enum class LeaderboardTab {
    CURRENT_LIST,
    ALL_TIME_LIST,
    /**
     * Only this list loads last week's results; the others load the current leaderboard.
     */
    LAST_WEEK_LIST
}
