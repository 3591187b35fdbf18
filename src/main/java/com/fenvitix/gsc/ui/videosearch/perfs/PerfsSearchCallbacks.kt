package com.fenvitix.gsc.ui.videosearch.perfs

import androidx.navigation.fragment.findNavController
import app.di.MainNavDirections
import com.fenvitix.gsc.ui.preview.PerfItem

/**
 * A found performance opens the pager over the results, at it.
 */
class PerfsSearchCallbacks(private val fragment: PerfsSearchFragment) : (PerfItem, Int) -> Unit {
    override fun invoke(item: PerfItem, position: Int) {
        // The pager gets every loaded id, and position indexes into that array, so list positions
        // must follow the loaded order.
        fragment.findNavController().navigate(MainNavDirections.toVideos(fragment.viewModel.getPerfIds(), position))
    }
}
