package ui.preview.category

import ui.preview.CompetitionItem
import ui.preview.PerfClickListener

/**
 * Clicks on a category's preview page: besides sections, a competition's list and its performances.
 */
interface CategoryClickListener : PerfClickListener {
    fun onCompetitionClick(competition: CompetitionItem)
    /**
     * Unlike onPerfClick, this carries the competition itself rather than a PerfRequest.
     */
    fun onCompetitionPerfClick(competition: CompetitionItem, position: Int)
}
