/*
 * Shows the paged list of favorite performances from a FavoritePerformancesDataSource view model
 * and filters it by a search query. initialize starts the first load, createObservers hands each
 * published list to the paging handler, and modifyViews builds that handler. Any list that arrives
 * while the handler is still null is skipped. Setting a query stores it on the view model and
 * reloads the list.
 */
package com.fenvitix.gsc.ui.favorites.perfs

import android.view.View

import androidx.lifecycle.Observer

import com.gscworld.booyang.R
import com.fenvitix.gsc.ui.Searchable
import com.fenvitix.gsc.ui.base.BaseFragment

import org.koin.androidx.viewmodel.ext.android.viewModel

import app.favorites.performances.FavoritePerformanceItem
import app.favorites.performances.FavoritePerformancesAdapter
import app.favorites.performances.FavoritePerformancesDataSource
import app.favorites.performances.RemoveFavoriteLambda
import app.favorites.performances.ShowPerformancesLambda
import app.paging.NoDataProvider
import app.paging.PagingViewHandler

class FavoritePerformancesFragment : BaseFragment(), Searchable {

    /**
     * Stays null until modifyViews builds it.
     */
    private var pagingHandler: PagingViewHandler<FavoritePerformanceItem>? = null

    /**
     * Provided by the Koin viewModel delegate, which ties it to this fragment.
     */
    private val viewModel: FavoritePerformancesDataSource by viewModel()

    fun favoritesViewModel() = viewModel

    private val adapter: FavoritePerformancesAdapter by lazy {
        FavoritePerformancesAdapter(ShowPerformancesLambda(this), RemoveFavoriteLambda(this))
    }

    override fun getLayoutResId(): Int = R.layout.layout_list_loading_error

    override fun shouldCreateActionBar(): Boolean = false

    override fun initialize() = viewModel.initialLoad()

    override fun createObservers(): Unit = viewModel.sourceData.observe(this, Observer { pagingHandler?.submitList(it) })

    override fun modifyViews(view: View): Unit = view.run {
        PagingViewHandler.Builder(this, adapter, viewModel).run {
            // The empty-state text depends on the current query: a null or "" query shows the
            // plain "no favorite videos" message, while any other query shows the search variant.
            noDataProvider = object : NoDataProvider() {
                override fun getTitle(): String
                        = getString(if (viewModel.searchQuery.isNullOrEmpty()) R.string.empty_favorite_videos
                                    else R.string.empty_favorite_videos_search)
            }

            pagingHandler = build()
        }

        Unit
    }

    /**
     * The query must be stored before refresh so the reload uses it; passing "" lifts the filter.
     */
    override fun setSearchQuery(query: String) {
        viewModel.searchQuery = query
        viewModel.refresh()
    }

}
