package ui.preview.section

import androidx.annotation.StringRes
import com.fenvitix.gsc.data.model.Category
import com.fenvitix.gsc.data.model.PerformanceType
import com.gscworld.booyang.R

/**
 * A section of performances: those of a [category], of a [type], or of both.
 */
data class PerfRequest(val category: Category?, val type: PerformanceType?) {

    @get:StringRes
    val stringRes: Int
        get() = when (type) {
            PerformanceType.RECOMMENDED -> R.string.section_recommended
            PerformanceType.TRENDING -> R.string.section_trending
            PerformanceType.LEADERS -> R.string.section_leaders
            PerformanceType.NEWS -> R.string.section_news
            // The category names the section only when there is no type; with both null, this
            // throws IllegalStateException.
            null -> checkNotNull(category).stringRes
        }

    /**
     * Tells the sections apart for their row adapters; always above 0, apart from the competitions' keys.
     */
    val typeId: Int
        get() = 1 + (type?.ordinal ?: TYPES) + (TYPES + 1) * ((category?.ordinal ?: -1) + 1)

    /**
     * TYPES is 4, since the exhaustive when above lists four types. So typeId = 1 + (type ordinal,
     * or 4) + 5 × (category ordinal + 1, or 0). For example, type ordinal 0 with no category gives
     * 1, and category ordinal 0 with no type gives 1 + 4 + 5 = 10.
     */
    private companion object {
        val TYPES = PerformanceType.values().size
    }
}
