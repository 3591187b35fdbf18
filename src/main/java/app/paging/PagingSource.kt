/*
 * Holds a growing list of paged items fetched through a LoadingCallback and publishes each state
 * change as Loading, Success or Error through PagingLiveData. Loads run one at a time on a single
 * background thread: initialLoad or refresh fetches the initial data and, when the builder enables
 * it, the first range, and loadNextPage then appends further ranges through LoadTask. page and
 * totalPages are shared with LoadTask and decide when paging ends, with -1 meaning the total is
 * unknown.
 */
package app.paging

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

class PagingSource<T> private constructor(builder: Builder<T>){

    /**
     * Index of the next range to request; starts at 0 and is reset by each initial load.
     */
    var page = 0
        internal set
    /**
     * Number of pages, or -1 when unknown; stays 0 until an initial load that fetches a range sets
     * it.
     */
    var totalPages = 0
        internal set
    internal var loadedValues: MutableList<T> = mutableListOf()

    internal val pageSize = builder.pageSize
    private val loadRangeAfterInitial = builder.enablePlaceholders
    internal val loadingCallback = builder.source!!
    /**
     * A single thread runs each submitted load in order, so initialLoad and LoadTask never
     * overlap.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Set once the initial load has been queued; refresh clears it.
     */
    private val initialCheck = AtomicBoolean(false)
    val data = PagingLiveData<T>()

    /**
     * Replaces the loaded list on the caller's thread, outside the executor, and publishes it as
     * Success without changing page or totalPages.
     */
    fun manualUpdate(newData: List<T>) {
        loadedValues = mutableListOf()
        loadedValues.addAll(newData)
        data.update(SourceData.Success(loadedValues))
    }

    fun initialLoad() {
        // getAndSet makes repeat calls return early until refresh clears the flag.
        if (initialCheck.getAndSet(true)) return
        executor.execute(object : Runnable{
            override fun run() {
                data.update(SourceData.Loading(loadedValues))
                page = 0
                loadedValues = mutableListOf()
                val (dataList, initialError) = loadingCallback.loadInitialData()
                val newData = mutableListOf<T>()
                newData.addAll(dataList)
                if (initialError != null) {
                    notifyError(initialError)
                    return
                }
                if (loadRangeAfterInitial) {
                    val (data, totalItems, error) = loadingCallback.loadRange(page, loadedValues.size, pageSize)
                    totalPages = when {
                        totalItems == null || totalItems == -1 -> {
                            -1
                        }
                        else -> {
                            // Rounds up to whole pages: 51 items at pageSize 25 gives 2.04, so 3
                            // pages.
                            BigDecimal.valueOf(totalItems.toLong()).divide(
                                    BigDecimal.valueOf(pageSize.toLong()), 0, RoundingMode.UP
                            ).intValueExact()
                        }
                    }
                    if (error != null) {
                        notifyError(error)
                        return
                    }
                    newData.addAll(data)
                    // A short first range with an unknown total ends paging at page 0; a full one
                    // moves on to page 1.
                    if (totalPages == -1) {
                        if (data.size < pageSize) {
                            totalPages = page
                        } else {
                            page = page.inc()
                        }
                    } else {
                        page = page.inc()
                    }
                }
                loadedValues = newData
                notifySuccess()
            }

        })
    }

    /**
     * Loads again from the first page, even after the initial load has run.
     */
    fun refresh() {
        initialCheck.set(false)
        initialLoad()
    }

    /**
     * Loads the page after the loaded ones on the same executor; after the last page, the loaded
     * list is reported again.
     */
    fun loadNextPage() {
        executor.execute {
            // With totalPages 3 and page 3 the check fails, so no range is requested.
            if (totalPages == -1 || page < totalPages) LoadTask(this).run() else notifySuccess()
        }
    }

    fun getLoadedData(): MutableList<T> {
        // Returns a copy, so callers cannot change the list the source appends to.
        return loadedValues.toMutableList()
    }

    internal fun notifySuccess() {
        data.update(SourceData.Success(loadedValues))
    }

    internal fun notifyError(error: PagingError) {
        data.update(SourceData.Error(error, loadedValues))
    }

    interface LoadingCallback<T> {
        fun loadInitialData(): InitialResult<T>
        fun loadRange(page: Int, loadedCount: Int, pageSize: Int): RangeResult<T>
    }

    data class InitialResult<T>(
            val data: List<T> = emptyList(),
            val error: PagingError? = null
    )

    data class RangeResult<T>(
            val data: List<T> = emptyList(),
            val totalItems: Int? = null,
            val error: PagingError? = null
    )

    class Builder<T>() {
        var source: LoadingCallback<T>? = null
        var pageSize: Int = 25
        var enablePlaceholders: Boolean = true

        constructor(callback: LoadingCallback<T>) : this() {
            source = callback
        }

        fun build(): PagingSource<T> {

            checkNotNull(source)
            return PagingSource(this)
        }
    }

    sealed class SourceData<T>(val data: List<T>) {
        class Loading<T>(data: List<T>): SourceData<T>(data)
        class Success<T>(data: List<T>): SourceData<T>(data)
        class Error<T>(val error: PagingError, data: List<T>): SourceData<T>(data)
    }

    companion object

}
