package com.fenvitix.gsc.ui.preview

import android.app.Application
import app.base.BasePagingViewModel
import app.paging.PagingSource
import com.fenvitix.gsc.data.repository.Repository
import ui.preview.CompetitionItem
import ui.preview.PreviewRow
import ui.preview.section.PerfRequest

/**
 * View model of one page of the preview feed: its rows, loaded at once.
 */
open class PreviewViewModel(
    val previewPage: PreviewPage,
    application: Application,
    repository: Repository
) : BasePagingViewModel<PreviewRow>(application, repository) {

    /**
     * Without placeholders, the list holds only loaded rows.
     */
    override fun createPagingSource(): PagingSource<PreviewRow> =
        PagingSource.Builder(this).apply { enablePlaceholders = false }.build()

    /**
     * The base page has no rows; subclasses load their own.
     */
    override fun loadInitialData() = PagingSource.InitialResult<PreviewRow>()

    /**
     * The ids of a section's performances; a request no section has is the page's header and
     * recommended videos.
     */
    fun getSectionPerformanceIds(request: PerfRequest): List<Int> {
        // Only rows loaded so far are searched, so before the first load both lookups give empty
        // lists.
        val rows = pagingSource.getLoadedData()
        // The first matching section wins. Otherwise the ids run row by row: a header with id 5,
        // then videos 6 and 7, give [5, 6, 7].
        return rows.firstOrNull { it.section?.first == request }?.section?.second?.map { it.id }
            ?: rows.flatMap { listOfNotNull(it.header?.id) + it.videos.orEmpty().map(PerfItem::id) }
    }

    /**
     * An unknown competition gives an empty list.
     */
    fun getCompetitionPerformanceIds(competition: CompetitionItem): List<Int> =
        pagingSource.getLoadedData().firstOrNull { it.competition?.first == competition }
            ?.competition?.second.orEmpty().map { it.id }

    protected companion object {
        /** How many performances a list of the page holds. */
        const val PAGE_SIZE = 20
    }
}
