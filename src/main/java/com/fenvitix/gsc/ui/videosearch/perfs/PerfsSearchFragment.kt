/*
 * Shows paged performance search results. The query comes either from navigation arguments or from
 * setSearchQuery, is stored on the view model, and search() reloads the results for it.
 * modifyViews builds the paging handler over the view model and the adapter, and the observer
 * passes each new paging list into that handler.
 */
package com.fenvitix.gsc.ui.videosearch.perfs

import android.view.View
import androidx.navigation.fragment.navArgs
import com.gscworld.booyang.R
import com.fenvitix.gsc.ui.Searchable
import com.fenvitix.gsc.ui.base.BaseFragment
import com.fenvitix.gsc.ui.preview.PerfItem
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.paging.NoDataProvider
import app.paging.PagingViewHandler
import ui.preview.PerfListAdapter

class PerfsSearchFragment : BaseFragment(), Searchable {

    /**
     * The Koin parameter is true only when the fragment was opened with arguments, so the view
     * model knows whether a preset query exists.
     */
    val viewModel: PerfsSearchViewModel by viewModel { parametersOf(arguments != null) }

    private val navArgs by navArgs<PerfsSearchFragmentArgs>()

    /**
     * Lazy, so the adapter and its callbacks are created once, on first use, and reused after
     * that.
     */
    private val adapter: PerfListAdapter by lazy {
        PerfListAdapter(
            R.layout.item_search_performance,
            callbacks = PerfsSearchCallbacks(this)
        )
    }

    /**
     * Stays null until modifyViews runs, so any list observed before then is skipped by the safe
     * call.
     */
    private var pagingHandler: PagingViewHandler<PerfItem>? = null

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
        // Without arguments the search starts with no preset query
        if (arguments != null) {
            viewModel.query = navArgs.query
        } else {
            viewModel.query = null
        }
        viewModel.search()
    }

    override fun modifyViews(view: View) {
        // The title appears only when arguments exist, because only then is there a navigation
        // query to show.
        arguments?.let { showTitle(navArgs.query) }

        val builder = PagingViewHandler.Builder<PerfItem>()
        builder.setView(view)
        builder.setNoDataProvider(NoDataProvider(getString(R.string.search_empty_text), R.drawable.ic_search))
        builder.setPagingSource(viewModel)
        builder.setAdapter(adapter)
        pagingHandler = builder.build()

    }

    /**
     * Replaces any stored query, including the one from navigation, and runs the search again.
     */
    override fun setSearchQuery(query: String) {
        viewModel.query = query
        viewModel.search()
    }

}
