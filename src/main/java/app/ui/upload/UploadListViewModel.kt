package app.ui.upload

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.base.BasePagingViewModel
import app.paging.PagingSource
import app.ui.helper.Event
import app.ui.helper.SimpleResult
import com.fenvitix.gsc.data.model.Performance
import com.fenvitix.gsc.data.repository.Repository

/**
 * My videos: the signed-in user's performances in every state, newest first; one may be deleted.
 */
class UploadListViewModel(
    application: Application,
    repository: Repository
) : BasePagingViewModel<Performance>(application, repository) {

    /** A deletion that failed, with its error. */
    val deleteFailure = MutableLiveData<Event<SimpleResult.Failure<Unit>>>()

    override fun createPagingSource(): PagingSource<Performance> =
        PagingSource.Builder<Performance>().apply { source = this@UploadListViewModel }.build()

    /**
     * There is no initial data, so the first page comes from loadRange.
     */
    override fun loadInitialData() = PagingSource.InitialResult<Performance>()

    override fun loadRange(page: Int, loadedCount: Int, pageSize: Int): PagingSource.RangeResult<Performance> {
        // Without a signed-in user, an empty range with no error is returned.
        val uid = currentUser()?.uid ?: return PagingSource.RangeResult()
        // This keeps only this user's performances, newest created first. page and pageSize go
        // straight to the server.
        val response = repository.api.searchPerformances("competitor.uid==$uid", "created,desc", page, pageSize)
        return PagingSource.RangeResult(response.body?.content ?: emptyList(), response.body?.totalElements, response.error)
    }

    /** Deletes the performance [id]; the list then loads again without it. */
    fun deletePerformance(id: Int) = repository.api.deletePerformance(id).process {
        // On success the whole list reloads; a failure only posts an event and leaves the list as
        // it was.
        if (it.isSuccessful) refresh() else deleteFailure.value = Event(SimpleResult.Failure(it.error))
    }
}
