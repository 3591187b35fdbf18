package com.fenvitix.gsc.ui.preview

import androidx.navigation.NavDirections
import app.di.MainNavDirections
import com.fenvitix.gsc.ui.performances.PerfListFragmentArgs
import com.fenvitix.gsc.ui.performances.PerfListParams
import com.gscworld.booyang.R

/**
 * Where a preview page leads: a list of performances, or the pager at one of them.
 */
object PreviewPageDirections {

    /**
     * The destination reads its title and filters back from the PerfListFragmentArgs bundle.
     */
    fun actionPreviewToPerformances(title: String, params: PerfListParams): NavDirections =
        object : NavDirections {
            override fun getActionId() = R.id.previewToPerformances
            override fun getArguments() = PerfListFragmentArgs(title, params).toBundle()
        }

    /**
     * position indexes perfIds. Only tutorial pages need to pass isTutorial.
     */
    fun actionPreviewToPerformance(perfIds: IntArray, position: Int, isTutorial: Boolean = false): NavDirections =
        MainNavDirections.ToVideos(perfIds, position, isTutorial)
}
