package ui.preview

/**
 * A competition shown on a preview page.
 */
data class CompetitionItem(val id: Int, val title: String)
