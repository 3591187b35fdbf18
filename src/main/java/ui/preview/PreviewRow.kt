package ui.preview

import android.net.Uri
import com.fenvitix.gsc.ui.preview.PerfItem
import ui.preview.section.PerfRequest
import java.util.Date

/**
 * One row of a preview page: the header performance, the row of recommended videos, a competition
 * with its performances, or a section of performances.
 */
data class PreviewRow(
    val header: Header? = null,
    val videos: List<PerfItem>? = null,
    val competition: Pair<CompetitionItem, List<PerfItem>?>? = null,
    val section: Pair<PerfRequest, List<PerfItem>>? = null
) {
    /**
     * A header's thumbnail, avatar and date may be null. Elsewhere in the row, a competition's
     * list may be null but a section's list may not.
     */
    data class Header(
        val id: Int,
        val thumbnail: Uri?,
        val avatarUrl: Uri?,
        val name: String,
        val date: Date?,
        val userName: String
    )
}
