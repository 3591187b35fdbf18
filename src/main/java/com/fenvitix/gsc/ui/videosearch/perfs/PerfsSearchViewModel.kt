package com.fenvitix.gsc.ui.videosearch.perfs

import android.app.Application
import androidx.lifecycle.LiveData
import app.base.BasePagingViewModel
import app.paging.PagingSource
import com.fenvitix.gsc.data.repository.Repository
import com.fenvitix.gsc.ui.preview.PerfItem
import com.fenvitix.gsc.utils.asArrayList

/**
 * View model of search: the published performances whose title holds [query], newest first. A plain tab
 * search ([hasArgs] false) without a query asks for nothing and shows the empty list; a search opened with
 * arguments always asks.
 */
class PerfsSearchViewModel(
    private val hasArgs: Boolean,
    application: Application,
    repository: Repository
) : BasePagingViewModel<PerfItem>(application, repository) {

    var query: String? = null

    fun pagingData(): LiveData<PagingSource.SourceData<PerfItem>> = sourceData

    /** Loads the results of [query] from the start, in place of the previous ones. */
    fun search() {
        // With arguments, even a blank query refreshes, and loadRange then sends no title filter;
        // only a plain tab search with a blank query is emptied without a call.
        if (query.isNullOrBlank() && !hasArgs) pagingSource.manualUpdate(emptyList()) else refresh()
    }

    /** Ids of the loaded results, in their order. */
    fun getPerfIds(): IntArray = pagingSource.getLoadedData().map { it.id }.toIntArray()

    override fun createPagingSource() = PagingSource.Builder(this).build()

    override fun loadInitialData() = PagingSource.InitialResult<PerfItem>()

    /**
     * Blank or whitespace-only queries go out as null, never as an empty string; " ski " is sent
     * as "ski".
     */
    override fun loadRange(page: Int, loadedCount: Int, pageSize: Int): PagingSource.RangeResult<PerfItem> =
        repository.getPerformances(query?.trim()?.takeIf { it.isNotEmpty() }, page = page, pageSize = pageSize).run {
            // A missing body gives an empty page; the total and the error are passed on as they
            // are, null included.
            PagingSource.RangeResult(body?.content?.asArrayList() ?: emptyList(), body?.totalElements, error)
        }
}
