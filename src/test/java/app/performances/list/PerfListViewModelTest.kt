/*
 * Builds a PerfListViewModel for the music category through Koin with PerformanceParams and checks
 * what its sourceData shows. setUp starts the backend, signs a user up and seeds four
 * performances, three of them in music with rising creation times. The test loads once and expects
 * the music titles in descending creation order, along with their ids from getPerfIds. It then
 * sets a search term with spaces and lower case, and waits for the background reload to narrow the
 * list to the two matching titles.
 */
package app.performances.list

import org.robolectric.annotation.Config
import org.koin.core.context.GlobalContext
import com.fenvitix.gsc.BooyangApp
import android.net.Uri
import app.paging.PagingSource
import backend.BackendServer
import backend.end
import backend.serve
import com.fenvitix.gsc.data.model.Category
import com.fenvitix.gsc.data.model.Competitor
import com.fenvitix.gsc.data.model.Performance
import com.fenvitix.gsc.data.model.Video
import com.fenvitix.gsc.ui.performances.PerformanceParams
import com.fenvitix.gsc.ui.preview.PerfItem
import com.google.firebase.auth.FirebaseAuth
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The performance list of one category, made by its app/di factory, loads from the backend
 * stand-in and reloads when searched.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BooyangApp::class)
class PerfListViewModelTest {
    private lateinit var backend: BackendServer
    private lateinit var viewModel: PerfListViewModel

    @Before
    fun setUp() {
        val koin = GlobalContext.get()
        backend = BackendServer(koin.get()).serve()
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("ann@test.example", "secret1")
        ShadowLooper.idleMainLooper()

        // Ids 1 to 4 are created at 1000 to 4000 ms. Id 2 is the only one outside MUSIC, so it
        // must never be listed.
        backend.performances += listOf(
            performance(1, "Jazz night", Category.MUSIC, "Ann", 1_000L),
            performance(2, "Juggling", Category.VARIETY, "Bob", 2_000L),
            performance(3, "Blues", Category.MUSIC, "Cid", 3_000L),
            performance(4, "Jazz standards", Category.MUSIC, "Dan", 4_000L)
        )
        // parametersOf hands the params to the view model's factory. Nothing is shown until
        // initialLoad is called.
        viewModel = koin.get { parametersOf(PerformanceParams(isTutorial = false, category = Category.MUSIC)) }
    }

    @After
    fun tearDown() {
        backend.end()
    }

    /**
     * Only the id, date, title, one video URI, competitor and category are filled in; every other
     * field is null.
     */
    private fun performance(id: Int, title: String, category: Category, author: String, created: Long) = Performance(
        id, Date(created), title, null, listOf(Video(Uri.parse("https://video.example/$id.mp4"), null, null)),
        Competitor("uid-$author", author, null), null, category, null, null, null, null
    )

    /** Waits for the list to show [titles], as a search reloads it in the background. */
    private fun assertTitles(titles: List<String>) {
        val deadline = System.currentTimeMillis() + 10_000L
        while (true) {
            ShadowLooper.idleMainLooper()
            // The safe cast turns any loading or error state into null, which keeps the poll
            // going.
            val shown = (viewModel.sourceData.value as? PagingSource.SourceData.Success<PerfItem>)?.data?.map(PerfItem::title)
            if (shown == titles || System.currentTimeMillis() > deadline) return assertEquals(titles, shown)
            Thread.sleep(10)
        }
    }

    @Test
    fun listsTheCategoryNewestFirstAndNarrowsBySearch() {
        viewModel.initialLoad()
        assertTitles(listOf("Jazz standards", "Blues", "Jazz night"))
        // Sets compare without order, so only which ids are present is checked here.
        assertEquals(setOf(4, 3, 1), viewModel.getPerfIds())

        // The padded lower-case term still matches both titles that contain "Jazz".
        viewModel.setSearchTitle(" jazz ")
        assertTitles(listOf("Jazz standards", "Jazz night"))
    }
}
