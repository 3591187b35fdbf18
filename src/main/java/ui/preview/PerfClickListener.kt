package ui.preview

import ui.preview.section.PerfRequest

/**
 * Clicks on a preview page: a performance of a section, or a section's "view all".
 */
interface PerfClickListener {
    fun onPerfClick(request: PerfRequest, position: Int)
    /**
     * isTutorial is passed through unchanged from the section row whose "view all" was clicked.
     */
    fun onPerformancesClick(request: PerfRequest, isTutorial: Boolean)
}
