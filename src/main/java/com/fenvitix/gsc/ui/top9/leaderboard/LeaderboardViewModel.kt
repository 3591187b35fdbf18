/*
 * Loads one leaderboard list as a single initial page. LAST_WEEK_LIST uses last week's results,
 * and every other tab uses the current leaderboard. Loading starts as soon as the model is
 * created.
 */
package com.fenvitix.gsc.ui.top9.leaderboard

import android.app.Application
import app.base.BasePagingViewModel
import app.paging.PagingSource
import com.fenvitix.gsc.data.repository.Repository

/**
 * View model of one leaderboard list: the header with the top three, then the ranked users; an
 * empty leaderboard has no rows.
 */
class LeaderboardViewModel(
    val leaderboardTab: LeaderboardTab,
    application: Application,
    repository: Repository
) : BasePagingViewModel<LeaderboardItem>(application, repository) {

    init {
        initialLoad()
    }

    override fun createPagingSource() = PagingSource.Builder<LeaderboardItem>().apply {
        source = this@LeaderboardViewModel
        enablePlaceholders = false
    }.build()

    override fun loadInitialData(): PagingSource.InitialResult<LeaderboardItem> {
        val response = if (leaderboardTab == LeaderboardTab.LAST_WEEK_LIST) repository.api.getLastWeekResults() else repository.api.getLeaderboard()
        val list = response.body?.list.orEmpty()
        // A list with entries yields a TopThree header followed by one row per entry, so 5 entries
        // give 6 rows. With fewer than three entries, the missing pictures are null, and a missing
        // collectedViews becomes 0.
        val items = if (list.isEmpty()) emptyList() else {
            val topThree = LeaderboardItem.TopThree(
                response.body?.collectedViews ?: 0,
                list.getOrNull(0)?.profilePicture,
                list.getOrNull(1)?.profilePicture,
                list.getOrNull(2)?.profilePicture
            )
            listOf(LeaderboardItem(topThree = topThree)) + list.map { LeaderboardItem(leaderboard = it) }
        }
        // The error is passed along even when rows exist.
        return PagingSource.InitialResult(items, response.error)
    }
}
