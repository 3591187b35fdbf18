package com.fenvitix.gsc.ui.videosearch.users

import android.app.Application
import androidx.lifecycle.LiveData
import app.base.BasePagingViewModel
import app.paging.PagingSource
import com.fenvitix.gsc.data.model.ConnectionSearchItem
import com.fenvitix.gsc.data.repository.Repository

/**
 * The users whose name holds [query]; without a query nothing is asked for and the list is empty.
 */
class CompetitorSearchViewModel(application: Application, repository: Repository) :
    BasePagingViewModel<ConnectionSearchItem>(application, repository) {

    var query: String? = null

    fun pagingData(): LiveData<PagingSource.SourceData<ConnectionSearchItem>> = sourceData

    /** Loads the results of [query] from the start, in place of the previous ones. */
    fun search() {
        // A blank query never calls the api; the list is emptied in place.
        if (query.isNullOrBlank()) pagingSource.manualUpdate(emptyList()) else refresh()
    }

    override fun createPagingSource() = PagingSource.Builder(this).build()

    override fun loadInitialData() = PagingSource.InitialResult<ConnectionSearchItem>()

    override fun loadRange(page: Int, loadedCount: Int, pageSize: Int): PagingSource.RangeResult<ConnectionSearchItem> =
        repository.api.searchUsers("name=lig='*${query?.trim()}*'", page, pageSize).run {
            // A missing body gives an empty page; the total and the error are passed on as they
            // are.
            PagingSource.RangeResult(body?.content ?: emptyList(), body?.totalElements, error)
        }
}
