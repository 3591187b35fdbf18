/*
 * Shows a list of performances chosen by the params in the fragment's arguments. The same params
 * are also passed to the view model as its parameters. The first load starts in initialize, and
 * the paging handler is built over the view in modifyViews. The source data observer then hands
 * each list to that handler, so it may only run after modifyViews has set pagingHandler.
 */
package com.fenvitix.gsc.ui.performances

import android.view.View
import app.paging.NoDataProvider
import app.paging.PagingViewHandler
import app.performances.list.NavigateToFullScreenListener
import app.performances.list.PerfListViewModel
import app.performances.list.PerformanceListAdapter
import com.fenvitix.gsc.ui.base.BaseFragment
import com.fenvitix.gsc.ui.preview.PerfItem
import com.gscworld.booyang.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * A titled list of performances, paged as it is scrolled; a performance opens the pager.
 */
class PerfListFragment : BaseFragment() {

    val args by lazy { PerfListFragmentArgs.fromBundle(requireArguments()) }

    val viewModel: PerfListViewModel by viewModel { parametersOf(args.params) }

    private lateinit var pagingHandler: PagingViewHandler<PerfItem>

    override fun getLayoutResId() = R.layout.layout_list_loading_error

    override fun initialize() {
        viewModel.initialLoad()
    }

    override fun modifyViews(view: View) {
        setupActionBar(args.title)
        pagingHandler = PagingViewHandler.Builder<PerfItem>()
            .setView(view)
            .setAdapter(PerformanceListAdapter((args.params as? PerformanceParams)?.category, NavigateToFullScreenListener(this)))
            .setNoDataProvider(NoDataProvider(getString(R.string.performances_no_data)))
            .setDataDelegate(viewModel)
            .build()
    }

    override fun createObservers() {
        viewModel.sourceData.observe(viewLifecycleOwner) { pagingHandler.submitList(it) }
    }
}
