/*
 * Shows paged user search results. The view model holds the query, and search() reloads the
 * results for it. The paging handler built in modifyViews receives each list that the observer
 * delivers.
 */
package com.fenvitix.gsc.ui.videosearch.users

import android.view.View
import com.gscworld.booyang.R
import com.fenvitix.gsc.data.model.ConnectionSearchItem
import com.fenvitix.gsc.ui.Searchable
import com.fenvitix.gsc.ui.base.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.paging.NoDataProvider
import app.paging.PagingViewHandler

class CompetitorSearchFragment : BaseFragment(), Searchable {

    private val adapter: CompetitorSearchAdapter by lazy {
        CompetitorSearchAdapter(CompetitorItemCallbacks(this))
    }

    private val viewModel: CompetitorSearchViewModel by viewModel()

    /**
     * Null until modifyViews builds it, so lists that arrive earlier are dropped by the safe call
     * in the observer.
     */
    private var pagingHandler: PagingViewHandler<ConnectionSearchItem>? = null

    override fun shouldCreateActionBar(): Boolean {
        return false
    }

    override fun getLayoutResId(): Int {
        return R.layout.layout_list_loading_error
    }

    override fun createObservers() {
        viewModel.pagingData().observe(this) {
            pagingHandler?.submitList(it)
        }
    }

    override fun initialize() {
        // No arguments are read here, so the first search uses whatever query the view model
        // already holds.
        viewModel.search()
    }

    override fun modifyViews(view: View) {
        // The view model acts as the paging source, and the empty-state text is specific to users.
        pagingHandler = PagingViewHandler.Builder<ConnectionSearchItem>(view, adapter, viewModel)
            .setNoDataProvider(NoDataProvider(getString(R.string.search_empty_text_users), R.drawable.ic_search))
            .build()
    }

    override fun setSearchQuery(query: String) {
        viewModel.query = query
        viewModel.search()
    }

}
