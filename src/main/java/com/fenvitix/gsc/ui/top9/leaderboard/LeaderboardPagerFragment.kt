/*
 * Shows two leaderboard tabs, the current list and last week's results. The pager creates each
 * page as a LeaderboardFragment with its tab in the arguments. The tab layout takes its titles
 * from the pager.
 */
package com.fenvitix.gsc.ui.top9.leaderboard

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.fenvitix.gsc.ui.base.BaseFragment
import com.gscworld.booyang.R
import kotlinx.android.synthetic.main.fragment_leaderboard.*

/**
 * The leaderboard: a tab for this week's list and one for last week's results.
 */
class LeaderboardPagerFragment : BaseFragment() {

    // Each tab pairs a list with its title; ALL_TIME_LIST has no tab here.
    private val tabs = listOf(LeaderboardTab.CURRENT_LIST to R.string.leaderboard_current, LeaderboardTab.LAST_WEEK_LIST to R.string.leaderboard_last_week)

    override fun getLayoutResId() = R.layout.fragment_leaderboard

    override fun initialize() {}

    override fun modifyViews(view: View) {
        // The child fragment manager owns the pages inside this fragment, and only the visible
        // page is resumed.
        leaderboardPager.adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = tabs.size

            override fun getItem(position: Int): Fragment =
                LeaderboardFragment().apply { arguments = LeaderboardFragmentArgs(tabs[position].first).toBundle() }

            override fun getPageTitle(position: Int): CharSequence = getString(tabs[position].second)
        }
        leaderboardTabLayout.setupWithViewPager(leaderboardPager)
    }

    override fun createObservers() {}
}
