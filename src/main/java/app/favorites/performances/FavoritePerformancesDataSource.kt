package app.favorites.performances

import android.app.Application
import android.net.Uri
import app.base.BasePagingViewModel
import app.paging.PagingSource
import com.fenvitix.gsc.data.repository.Repository

class FavoritePerformancesDataSource(application: Application, repository: Repository) : BasePagingViewModel<FavoritePerformanceItem>(application, repository) {
    var searchQuery: String? = null

    override fun createPager(): PagingSource<FavoritePerformanceItem> = PagingSource.Builder(this).build()
    override fun emptyState(): PagingSource.InitialResult<FavoritePerformanceItem> = PagingSource.InitialResult()

    override fun loadPage(loadSize: Int, page: Int, pageSize: Int): PagingSource.RangeResult<FavoritePerformanceItem> {
        // A null query becomes an empty pattern, so the filter wraps only wildcards.
        val response = getRepository().api
            .searchFavouritePerformances("title=lig='*${searchQuery ?: ""}*'", page, pageSize, "created,desc")
            .execute()

        // A missing body is returned as an error result instead of data.
        val body = response.body
        return if (body != null) {
            // Performances without videos are skipped, so a page can hold fewer items than the
            // page size.
            PagingSource.RangeResult(data = body
                .performances
                .filter { it.videos.isNotEmpty() }
                .map {
                    // The filter above ensures a first video exists; the fallbacks only satisfy
                    // the nullable type.
                    val video = it.videos.firstOrNull()
                    val competitor = it.competitor

                    FavoritePerformanceItem(
                        performanceId = it.id,
                        title = it.name,
                        previewUri = video?.thumbUri,
                        videoUri = video?.videoUri ?: Uri.EMPTY,
                        competitorName = competitor.name,
                        competitorSlug = competitor.slug,
                        logoAttachmentUri = competitor.logo,
                        hd = video?.hd ?: false,
                        date = it.date
                    )
                })
        } else {
            PagingSource.RangeResult(error = response.error)
        }
    }
}
