package app.paging

import com.fenvitix.gsc.data.api.error.ApiException
import com.fenvitix.gsc.data.api.error.ErrorType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.Collections

/**
 * The paging rule the paged view models rest on: pages load in order into the loaded data until the
 * last one, and a failed page is reported with its error while the loaded data stays.
 */
@RunWith(RobolectricTestRunner::class)
class PagingSourceTest {
    /**
     * With 45 items and a page size of 20, the pages hold 20, 20 and 5 items.
     */
    private val items = (1..45).map { "item $it" }
    /**
     * loadRange may run off the test thread, so the page record is a synchronized list and failure
     * is volatile.
     */
    private val requestedPages: MutableList<Int> = Collections.synchronizedList(mutableListOf())
    @Volatile private var failure: ApiException? = null

    private val source = PagingSource.Builder(object : PagingSource.LoadingCallback<String> {
        override fun loadInitialData() = PagingSource.InitialResult<String>()

        override fun loadRange(page: Int, loadedCount: Int, pageSize: Int): PagingSource.RangeResult<String> {
            requestedPages += page
            return failure?.let { PagingSource.RangeResult(error = it) }
                ?: PagingSource.RangeResult(items.drop(page * pageSize).take(pageSize), items.size)
        }
    }).apply { pageSize = 20 }.build()

    private fun await(done: (PagingSource.SourceData<String>) -> Boolean): PagingSource.SourceData<String> {
        val deadline = System.currentTimeMillis() + 10_000L
        while (true) {
            ShadowLooper.idleMainLooper()
            val state = source.data.value
            if (state != null && done(state)) return state
            // After 10 s this throws IllegalStateException, naming the last state seen.
            check(System.currentTimeMillis() < deadline) { "still $state" }
            Thread.sleep(10)
        }
    }

    private fun awaitLoaded(count: Int) = await { it is PagingSource.SourceData.Success && it.data.size == count }

    @Test
    fun pagesLoadInOrderUntilTheLast() {
        source.initialLoad()
        awaitLoaded(20)
        source.loadNextPage()
        awaitLoaded(40)
        source.loadNextPage()
        assertEquals(items, awaitLoaded(45).data)

        // Past the last page nothing is asked for; a refresh starts again from the first page.
        source.loadNextPage()
        source.refresh()
        awaitLoaded(20)
        // The three pages are 0, 1 and 2; the extra loadNextPage asks for nothing; the refresh
        // asks for page 0 again.
        assertEquals(listOf(0, 1, 2, 0), requestedPages)
    }

    @Test
    fun aFailedPageReportsItsErrorAndKeepsTheLoadedData() {
        source.initialLoad()
        awaitLoaded(20)

        val error = ApiException(errorType = ErrorType.CONNECTION)
        failure = error
        source.loadNextPage()
        val failed = await { it is PagingSource.SourceData.Error } as PagingSource.SourceData.Error
        assertSame(error, failed.error)
        // The first page's 20 items stay alongside the error.
        assertEquals(items.take(20), failed.data)

        // The failed page is the one asked for again.
        failure = null
        source.loadNextPage()
        assertEquals(items.take(40), awaitLoaded(40).data)
        // Page 1 is asked for twice, once failing and once succeeding, and never skipped.
        assertEquals(listOf(0, 1, 1), requestedPages)
    }
}
