/*
 * Robolectric tests for the preview feed's tabs and the performance lists they open, run against
 * an in-process BackendServer. Each test seeds performances, launches MainActivity, and then
 * switches tabs through page(), finds texts with textView() and waits with openList() for a
 * PerfListFragment with a given title. The tests cover section ordering, category styling,
 * competition rows, paging with a failed page and retry, pull-to-refresh, reused rows' pictures,
 * and the error and empty states. Some tests shut the backend down and start a new one on the same
 * port, because the running app keeps using the old URL.
 */
package com.fenvitix.gsc.ui.preview

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import app.di.ViewIds
import app.paging.WrapPagingAdapter
import backend.BackendServer
import backend.end
import backend.serve
import com.fenvitix.gsc.BooyangApp
import com.fenvitix.gsc.data.model.Category
import com.fenvitix.gsc.data.model.Competition
import com.fenvitix.gsc.data.model.CompetitionState
import com.fenvitix.gsc.data.model.Competitor
import com.fenvitix.gsc.data.model.Performance
import com.fenvitix.gsc.data.model.PerformanceType
import com.fenvitix.gsc.data.model.Score
import com.fenvitix.gsc.data.model.Video
import com.fenvitix.gsc.ui.MainActivity
import com.fenvitix.gsc.ui.await
import com.fenvitix.gsc.ui.norraren.PerfPagerFragment
import com.fenvitix.gsc.ui.performances.PerfListFragment
import com.fenvitix.gsc.ui.performances.TypedParams
import com.fenvitix.gsc.ui.picture
import com.fenvitix.gsc.ui.screen
import com.fenvitix.gsc.ui.texts
import com.google.firebase.auth.FirebaseAuth
import com.gscworld.booyang.R
import java.util.Date
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers

/**
 * The preview feed and the performance lists, from the launcher, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BooyangApp::class, qualifiers = "w411dp-h1400dp")
class PreviewFeedTest {
    private lateinit var backend: BackendServer
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        backend = BackendServer(GlobalContext.get().get()).serve()
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("ann@test.example", "secret1")
        // Runs queued main-looper work before any test builds the activity.
        ShadowLooper.idleMainLooper()
    }

    @After
    fun tearDown() {
        backend.end()
    }

    /**
     * Score gets votes first and zero for the others, so ordering by votes follows the votes
     * argument alone.
     */
    private fun performance(id: Int, title: String, category: Category, votes: Int, competition: Competition? = null) =
        Performance(
            id, Date(id * 1000L), title, null, listOf(Video(Uri.parse("https://video.example/$id.m3u8"), null, null)),
            Competitor("uid-$id", "Artist $id", null), Score(votes, 0, 0, null, null), category, competition,
            null, null, null
        )

    private fun launch() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private val screen get() = activity.screen

    /** The preview page shown in the feed's tab at [page]. */
    private fun page(page: PreviewPage): View {
        // Switches tabs without animation, then idles the looper so the tab's fragment is attached
        // before it is looked up.
        val pager = screen.requireView().findViewById<ViewPager>(ViewIds.previewViewPager)
        pager.setCurrentItem(page.ordinal, false)
        ShadowLooper.idleMainLooper()
        return screen.childFragmentManager.fragments.filterIsInstance<PreviewPageFragment>()
            .first { it.arguments?.getSerializable("page") == page }.requireView()
    }

    private fun textView(root: View, text: String): TextView {
        // Depth-first search that only matches a visible TextView whose text is an exact match; on
        // failure it lists every text under root.
        fun find(view: View): TextView? = when {
            view is TextView && view.text.toString() == text && view.visibility == View.VISIBLE -> view
            view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it)) }.firstOrNull()
            else -> null
        }
        return find(root) ?: throw AssertionError("no \"$text\" in ${texts(root)}")
    }

    private fun openList(title: String): View {
        // Polls until the current screen is a PerfListFragment whose args carry this title.
        await("the list $title") { (screen as? PerfListFragment)?.args?.title == title }
        return screen.requireView()
    }

    @Test
    fun theFeedShowsTheSectionsAndACategoryPageInItsStyle() {
        val cup = Competition(7, "Summer Cup", CompetitionState.ONGOING)
        backend.performances += listOf(
            performance(1, "Jazz night", Category.MUSIC, 5),
            performance(2, "Blues", Category.MUSIC, 9),
            performance(3, "Juggling", Category.VARIETY, 3, cup),
            performance(4, "Magic", Category.VARIETY, 8)
        )
        launch()

        val all = page(PreviewPage.ALL)
        await("the sections") { "Recommended" in texts(all) }
        // Recommended lists the most voted first
        val recommended = textView(all, "Recommended").parent.parent as View
        assertEquals(listOf("Blues", "Magic"),
            texts(recommended.findViewById(ViewIds.sectionRecyclerHolder)).filterIndexed { i, _ -> i % 2 == 0 }.take(2))

        val variety = page(PreviewPage.VARIETY)
        // Waits for either the competition row or the header, whichever is bound first.
        await("the category page") { "Summer Cup" in texts(variety) || "Magic" in texts(variety) }
        // the header is its most voted performance, in the category's colours; the competition's row follows
        assertEquals("Magic", variety.findViewById<TextView>(ViewIds.performanceNameView).text.toString())
        assertEquals(ContextCompat.getColor(activity, R.color.colorAccentGotTalent),
            variety.findViewById<TextView>(ViewIds.userNameView).currentTextColor)
        // Opens the competition's list, which is titled with the competition name.
        textView(variety, "All performances").performClick()
        val list = openList("Summer Cup")
        await("the competition's performances") { "Juggling" in texts(list) }
        // Magic is in the category but not in the cup, so it is left out.
        assertTrue("Magic" !in texts(list))
    }

    @Test
    fun aTabThePagerRecreatesLoadsAgain() {
        backend.performances += performance(1, "Jazz night", Category.MUSIC, 5)
        launch()
        await("the feed") { "Jazz night" in texts(page(PreviewPage.ALL)) }
        // Switching to a distant tab lets the pager destroy the ALL tab, which page() then brings
        // back.
        page(PreviewPage.HANDCRAFT)
        await("the re-created tab") { "Jazz night" in texts(page(PreviewPage.ALL)) }
    }

    @Test
    fun twoCompetitionsRowsShowAndOpenTheirOwnVideos() {
        val (summer, winter) = listOf(Competition(7, "Summer Cup", CompetitionState.ONGOING), Competition(8, "Winter Cup", CompetitionState.ONGOING))
        backend.performances += listOf(performance(1, "Juggling", Category.VARIETY, 3, summer), performance(2, "Magic", Category.VARIETY, 8, winter))
        launch()
        val list = page(PreviewPage.VARIETY).findViewById<RecyclerView>(ViewIds.recyclerView)
        val rows = { (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<RecyclerView>(ViewIds.competitionsRecyclerHolder) } }
        // Waits for both rows to exist and to have bound items.
        await("the competitions' rows") { rows().size == 2 && rows().all { it.childCount > 0 } }
        // The first row holds Winter Cup's Magic, the second Summer Cup's Juggling.
        assertEquals(listOf(listOf("Magic", "Artist 2"), listOf("Juggling", "Artist 1")), rows().map { texts(it) })
        // The second row's item opens the pager with only that competition's performance, id 1.
        rows()[1].getChildAt(0).performClick()
        await("the pager") { screen is PerfPagerFragment }
        assertArrayEquals(intArrayOf(1), screen.requireArguments().getIntArray("perfIds"))
    }

    @Test
    fun aSectionsListPagesOnScrollRetriesAFailedPageAndRefreshReturnsToPageOne() {
        // Votes equal ids, so Recommended lists Act 101 first and Act 1 last, and 101 items need a
        // second page after the first 100.
        val acts = (1..101).map { performance(it, "Act $it", Category.COMEDY, it) }
        backend.performances += acts
        launch()
        val all = page(PreviewPage.ALL)
        await("the sections") { "Recommended" in texts(all) }
        (textView(all, "Recommended").parent as View).findViewById<View>(ViewIds.sectionViewAllButton).performClick()

        val list = openList("Recommended")
        val viewModel = (screen as PerfListFragment).viewModel
        val recycler = list.findViewById<RecyclerView>(ViewIds.recyclerView)
        await("the first page") { recycler.adapter?.itemCount == 100 }
        assertEquals(listOf("Act 101", "Act 100"), listOf(0, 1).map { viewModel.pagingSource.getLoadedData()[it].title })

        // the next page fails: the list ends in a retry row, which loads it once the backend is back
        val port = Uri.parse(backend.url).port
        backend.shutdown()
        // Scrolling to the end asks for the next page while the backend is down.
        recycler.scrollBy(0, 1_000_000)
        // 101 items are 100 performances plus the retry row, which shows its error state.
        await("the retry row") { (recycler.adapter as WrapPagingAdapter<*>).run { itemCount == 101 && errorVisible } }
        // A fresh server starts empty, so the performances are added again.
        backend = BackendServer(GlobalContext.get().get()).start(port)
        backend.performances += acts
        recycler.scrollBy(0, 1_000_000)
        ShadowLooper.idleMainLooper()
        // Adapter position 100 is the retry row after the 100 loaded items.
        recycler.findViewHolderForAdapterPosition(100)!!.itemView.findViewById<View>(R.id.errorViewButton).performClick()
        await("the second page") { viewModel.pagingSource.getLoadedData().size == 101 }
        // 101 items with no loading row now means all performances are loaded and the extra row is
        // gone.
        await("the last row") { (recycler.adapter as WrapPagingAdapter<*>).run { itemCount == 101 && !loadingVisible } }

        // The listener is read from the private mListener field and called directly, as a pull
        // gesture would.
        ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(
            list.findViewById<SwipeRefreshLayout>(ViewIds.swipeToRefreshView), "mListener"
        ).onRefresh()
        // A refresh starts again from page one, which holds 100 items.
        await("page one again") { viewModel.pagingSource.getLoadedData().size == 100 }
    }

    @Test
    fun reusedRowsShowThePerformersOwnPictureOrThePlaceholder() {
        // the twenty newest, shown first, and every even one after have a picture of their own colour; the others have none
        backend.performances += (1..40).map { id ->
            val picture = if (id <= 20 && id % 2 == 1) null else picture(color = Color.rgb(id, 0, 0))
            performance(id, "Act $id", Category.COMEDY, id).copy(competitor = Competitor("uid-$id", "Artist $id", picture))
        }
        launch()
        // Opens the NEWS list, titled "New" by the extension at the end of this class.
        screen.findNavControllerNavigate(TypedParams(PerformanceType.NEWS))
        val recycler = openList("New").findViewById<RecyclerView>(ViewIds.recyclerView)
        await("the list") { recycler.adapter?.itemCount == 40 }
        // the rows that showed the first ones are bound to the last
        recycler.scrollBy(0, 1_000_000)
        ShadowLooper.idleMainLooper()

        // Compared by constant state, since each inflation yields a new Drawable object.
        val placeholder = activity.getDrawable(R.drawable.ic_preview_placeholder)!!.constantState
        assertTrue(recycler.childCount > 2)
        (0 until recycler.childCount).map { recycler.getChildAt(it) }.forEach { row ->
            val id = row.findViewById<TextView>(R.id.videoItemUserName).text.removePrefix("Artist ").toString().toInt()
            val drawable = row.findViewById<ImageView>(R.id.videoItemUserImage).drawable
            // Odd ids up to 19 must show the placeholder; any other id must show a bitmap whose
            // red channel equals its id.
            if (id <= 20 && id % 2 == 1) assertEquals("Artist $id", placeholder, drawable?.constantState)
            else assertEquals("Artist $id", Color.rgb(id, 0, 0), (drawable as BitmapDrawable).bitmap.getPixel(1, 1))
        }
    }

    @Test
    fun aFailedListShowsRetryAndRetryLoadsIt() {
        backend.performances += performance(1, "Jazz night", Category.MUSIC, 5)
        launch()
        await("the feed") { "Jazz night" in texts(page(PreviewPage.ALL)) }
        val port = Uri.parse(backend.url).port
        // Stopped after the feed has loaded, so the list opened next is the first load to fail.
        backend.shutdown()

        screen.findNavControllerNavigate(TypedParams(PerformanceType.NEWS))
        val list = openList("New")
        val errorView = list.findViewById<View>(ViewIds.errorView)
        await("the error") { errorView.visibility == View.VISIBLE }
        // The error view shows the connection message first and the retry text second.
        assertEquals(activity.getString(R.string.error_connection), texts(errorView)[0])
        assertEquals(activity.getString(R.string.retry), texts(errorView)[1])

        // Restarted on the same port and seeded again before retrying.
        backend = BackendServer(GlobalContext.get().get()).start(port)
        backend.performances += performance(1, "Jazz night", Category.MUSIC, 5)
        errorView.performClick()
        await("the list") { "Jazz night" in texts(list) }
        assertEquals(View.GONE, errorView.visibility)
    }

    @Test
    fun anEmptyListShowsTheNoDataView() {
        launch()
        screen.findNavControllerNavigate(TypedParams(PerformanceType.NEWS))
        val list = openList("New")
        await("the no-data view") { list.findViewById<View>(ViewIds.noDataTextView).visibility == View.VISIBLE }
        // With no performances on the backend, the no-data text is the only text in the list.
        assertEquals(activity.getString(R.string.performances_no_data), texts(list).single())
    }

    /**
     * The title is always "New" whatever params holds, and openList("New") depends on that.
     */
    private fun Fragment.findNavControllerNavigate(params: TypedParams) =
        androidx.navigation.fragment.NavHostFragment.findNavController(this)
            .navigate(PreviewPageDirections.actionPreviewToPerformances("New", params))
}
