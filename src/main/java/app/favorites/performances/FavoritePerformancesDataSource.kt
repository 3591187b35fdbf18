/*
 * Loads favourite performances page by page from the repository's search endpoint. It filters by a
 * title pattern built from searchQuery and sorts newest first. Performances without videos are
 * dropped, and the rest are mapped to FavoritePerformanceItem. The initial load is empty, so every
 * item arrives through loadRange.
 */
package app.favorites.performances

import android.app.Application
import android.net.Uri
import app.base.BasePagingViewModel
import app.paging.PagingSource
import com.fenvitix.gsc.data.repository.Repository

class FavoritePerformancesDataSource(application: Application, repository: Repository) : BasePagingViewModel<FavoritePerformanceItem>(application, repository) {
    /**
     * Read on each loadRange call, so a change only affects ranges loaded afterwards.
     */
    var searchQuery: String? = null

    override fun createPagingSource(): PagingSource<FavoritePerformanceItem> = PagingSource.Builder(this).build()
    /**
     * Returns an empty result, leaving all content to the page loads.
     */
    override fun loadInitialData(): PagingSource.InitialResult<FavoritePerformanceItem> = PagingSource.InitialResult()

    /**
     * For example, page 2 with pageSize 20 requests offset 40 and limit 20.
     */
    override fun loadRange(page: Int, loadedCount: Int, pageSize: Int): PagingSource.RangeResult<FavoritePerformanceItem> {
        // A null query becomes an empty pattern, so the filter wraps only wildcards; the offset
        // counts whole pages, as skipped performances leave fewer items loaded.
        val response = repository.api
            .searchFavouritePerformances("title=lig='*${searchQuery ?: ""}*'", page * pageSize, pageSize, "created,desc")
            .execute()

        // A null body means the call failed, so the response error is passed on instead of data.
        val body = response.body
        return if (body != null) {
            PagingSource.RangeResult(data = body
                .content
                .filter { it.videos.isNotEmpty() }
                .map {
                    // Only the first video of each performance is used for the preview and
                    // playback.
                    val video = it.videos.firstOrNull()
                    val competitor = it.competitor

                    FavoritePerformanceItem(
                        performanceId = it.id,
                        title = it.title,
                        previewUri = video?.previewImageUrl,
                        videoUri = video?.url ?: Uri.EMPTY,
                        competitorName = competitor.name,
                        competitorSlug = competitor.uid,
                        logoAttachmentUri = competitor.profileImageUrl,
                        date = it.created
                    )
                })
        } else {
            PagingSource.RangeResult(error = response.error)
        }
    }
}
