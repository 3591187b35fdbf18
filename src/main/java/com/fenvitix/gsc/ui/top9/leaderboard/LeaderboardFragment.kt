/*
 * Shows a paged leaderboard for the tab given in the navigation arguments. That tab picks both the
 * view model instance and the adapter. modifyViews builds a PagingViewHandler around the chosen
 * adapter and the view model. createObservers then pushes each page list from the view model into
 * that handler. Because pagingHandler is lateinit, modifyViews must assign it before the first
 * page is delivered, or the access throws.
 */
package com.fenvitix.gsc.ui.top9.leaderboard

import android.view.View
import androidx.navigation.fragment.navArgs
import com.gscworld.booyang.R
import com.fenvitix.gsc.ui.base.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.paging.NoDataProvider
import app.paging.PagingViewHandler
import app.top9.leaderboard.LeaderboardAdapter
import app.top9.leaderboard.LeaderboardProfileOpener
import app.top9.leaderboard.TopListProfileOpener

class LeaderboardFragment : BaseFragment() {

    private val navArgs: LeaderboardFragmentArgs by navArgs()

    /**
     * The tab is passed into the view model's creation, so each tab gets its own page source.
     */
    private val viewModel: LeaderboardViewModel by viewModel { parametersOf(navArgs.leaderboardTab) }

    /**
     * Lazy, so only the adapter the tab needs is ever built; only CURRENT_LIST opens profiles
     * through LeaderboardProfileOpener.
     */
    private val adapterCurrent by lazy {
        LeaderboardAdapter(navArgs.leaderboardTab, LeaderboardProfileOpener(this))
    }
    /**
     * Shared by ALL_TIME_LIST and LAST_WEEK_LIST, both opening profiles through
     * TopListProfileOpener.
     */
    private val adapterLastWeek by lazy {
        LeaderboardAdapter(navArgs.leaderboardTab, TopListProfileOpener(this))
    }

    private lateinit var pagingHandler: PagingViewHandler<LeaderboardItem>

    override fun initialize() {
        // Nothing special
    }

    override fun createObservers() {
        viewModel.pages.observe(viewLifecycleOwner) { pagingHandler.submitList(it) }
    }

    override fun modifyViews(view: View) {
        when (navArgs.leaderboardTab) {
            LeaderboardTab.CURRENT_LIST -> {
                createPagingHandler(adapterCurrent, view)
            }
            LeaderboardTab.ALL_TIME_LIST -> {
                createPagingHandler(adapterLastWeek, view)
            }
            LeaderboardTab.LAST_WEEK_LIST -> {
                createPagingHandler(adapterLastWeek, view)
            }
        }

    }

    private fun createPagingHandler(
        adapter: LeaderboardAdapter,
        view: View
    ) {
        // The view model also serves as the data delegate, and an empty result shows the top9
        // no-data text.
        pagingHandler = PagingViewHandler.Builder<LeaderboardItem>().apply {
            setAdapter(adapter)
            setDataDelegate(viewModel)
            setView(view)
            setNoDataProvider(NoDataProvider(getString(R.string.top9_leaderboard_no_data)))
        }.build()
    }

    override fun getLayoutResId(): Int = R.layout.layout_list_loading_error

    fun loadData() {
    }
}
