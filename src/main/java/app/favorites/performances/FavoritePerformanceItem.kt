package app.favorites.performances

import android.net.Uri
import java.util.Date

/**
 * A favourite performance in the list, with its first video and its author.
 */
data class FavoritePerformanceItem(
    val performanceId: Int,
    val title: String,
    val previewUri: Uri?,
    val videoUri: Uri,
    val competitorName: String,
    val competitorSlug: String,
    val logoAttachmentUri: Uri?,
    val date: Date?
)
