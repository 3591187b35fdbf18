package app.base

import android.app.Application
import androidx.lifecycle.LiveData
import app.paging.PagingDataDelegate
import app.paging.PagingSource
import com.fenvitix.gsc.data.repository.Repository

/**
 * Base of the view models that show a paged list. [pagingSource] is made by [createPagingSource] on
 * first use and loads through this view model's [loadInitialData] and [loadRange]; as the list's
 * [PagingDataDelegate] it loads the next page, retries and refreshes.
 */
abstract class BasePagingViewModel<T>(application: Application, repository: Repository) :
    BaseViewModel(application, repository), PagingSource.LoadingCallback<T>, PagingDataDelegate {

    /**
     * Lazy, because BaseViewModel's constructor runs before the subclass's fields are set.
     * createPagingSource then runs on first use, with them ready.
     */
    val pagingSource: PagingSource<T> by lazy { createPagingSource() }

    val sourceData: LiveData<PagingSource.SourceData<T>>
        get() = pagingSource.data

    /** The list's states, as screens observe them. */
    val pages: LiveData<PagingSource.SourceData<T>>
        get() = sourceData

    abstract fun createPagingSource(): PagingSource<T>

    /**
     * No pages beyond the initial data unless a subclass loads them.
     */
    override fun loadRange(page: Int, loadedCount: Int, pageSize: Int): PagingSource.RangeResult<T> =
        PagingSource.RangeResult()

    fun initialLoad() = pagingSource.initialLoad()

    fun refresh() = pagingSource.refresh()

    /**
     * Kept as an alias: it does exactly what refresh does.
     */
    fun reloadData() = refresh()

    /**
     * Both retry entry points take the same path.
     */
    override fun onRetry() = onPageRetry()

    /**
     * With nothing loaded (the first load failed) the list loads again from the start.
     */
    override fun onPageRetry() {
        // Otherwise only the next page is requested again, and the pages already shown are kept.
        if (pagingSource.getLoadedData().isEmpty()) refresh() else pagingSource.loadNextPage()
    }

    override fun onRefresh() = refresh()
}
