/*
 * Opens the search screen of MainActivity under Robolectric and checks the video and competitor
 * results served by BackendServer. setUp starts the server, signs up a user, seeds three music
 * performances and only then builds the activity; each test reaches the search through the feed's
 * toolbar action or by navigating, and submits queries through the toolbar's SearchView. titles
 * reads the video tab's paging data only once its list is visible with rows, while texts reads
 * what the views show, so a test can check both the data and how it is drawn.
 */
package com.fenvitix.gsc.ui.videosearch

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.di.ViewIds
import backend.BackendServer
import backend.end
import backend.serve
import com.fenvitix.gsc.BooyangApp
import com.fenvitix.gsc.data.model.Category
import com.fenvitix.gsc.data.model.Competitor
import com.fenvitix.gsc.data.model.CurrentName
import com.fenvitix.gsc.data.model.Performance
import com.fenvitix.gsc.data.model.ProfileType
import com.fenvitix.gsc.data.model.Score
import com.fenvitix.gsc.data.model.Video
import com.fenvitix.gsc.ui.MainActivity
import com.fenvitix.gsc.ui.await
import com.fenvitix.gsc.ui.norraren.PerfPagerFragment
import com.fenvitix.gsc.ui.picture
import com.fenvitix.gsc.ui.screen
import com.fenvitix.gsc.ui.texts
import com.fenvitix.gsc.ui.videosearch.perfs.PerfsSearchFragment
import com.fenvitix.gsc.ui.videosearch.users.CompetitorSearchFragment
import com.google.firebase.auth.FirebaseAuth
import com.gscworld.booyang.R
import java.util.Date
import java.util.concurrent.TimeUnit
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

/**
 * The search from the preview feed's search action, against the backend stand-in: videos and competitors.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BooyangApp::class, qualifiers = "w411dp-h1400dp")
class SearchTest {
    private lateinit var backend: BackendServer
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        // The server is built from a dependency resolved out of the Koin container; end in
        // tearDown stops it.
        backend = BackendServer(GlobalContext.get().get()).serve()
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("ann@test.example", "secret1")
        // Lets the main-thread work queued by signing up run before the activity is built.
        ShadowLooper.idleMainLooper()
        // Index i gives id i + 1, a date of (i + 1) * 1000 ms and "Artist i", so Jazz brunch (i =
        // 2) has id 3 and Artist 2, and Jazz night (i = 0) has id 1 and Artist 0.
        backend.performances += listOf("Jazz night", "Magic", "Jazz brunch").mapIndexed { i, title ->
            Performance(
                i + 1, Date((i + 1) * 1000L), title, null, listOf(Video(Uri.parse("https://video.example/$i.m3u8"), null, null)),
                Competitor("uid-$i", "Artist $i", null), Score(1, 0, 0, null, null), Category.MUSIC, null, null, null, null
            )
        }
        // Built after the performances are seeded, so the feed and search load them.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        backend.end()
    }

    private val screen get() = activity.screen

    /**
     * Looked up again on every access, so it is the toolbar the current screen shows.
     */
    private val toolbar get() = activity.findViewById<Toolbar>(ViewIds.toolbar)

    /** Opens the search through the feed's search action; the tab of [T]'s view. */
    private inline fun <reified T : Fragment> openSearch(): View {
        // The feed's menu may not be inflated yet when the activity has just been built.
        await("the feed's menu") { toolbar.menu.findItem(R.id.preview_action_search) != null }
        toolbar.menu.performIdentifierAction(R.id.preview_action_search, 0)
        // Waits for both the search fragment and its own search item, which submit needs.
        await("the search") { screen is VideoSearchFragment && toolbar.menu.findItem(R.id.action_search) != null }
        // The tab of type T among the search fragment's children; single() fails if there is none
        // or more than one.
        return screen.childFragmentManager.fragments.filterIsInstance<T>().single().requireView()
    }

    /** The titles the video tab's list holds, once it shows them. */
    private fun titles(videos: View): List<String> {
        val fragment = screen.childFragmentManager.fragments.filterIsInstance<PerfsSearchFragment>().single()
        val shown = videos.findViewById<RecyclerView>(ViewIds.recyclerView).run { visibility == View.VISIBLE && childCount > 0 }
        // While the list is hidden or has no rows, nothing counts as found, even if the paging
        // source has loaded data.
        return if (shown) fragment.viewModel.pagingSource.getLoadedData().map { it.title } else emptyList()
    }

    private fun submit(query: String) =
        (toolbar.menu.findItem(R.id.action_search).actionView as SearchView).setQuery(query, true)

    @Test
    fun aQueryFindsTheMatchingVideosAndAResultOpensThePagerAtIt() {
        val videos = openSearch<PerfsSearchFragment>()
        submit("jazz")
        // The later performance comes first: Jazz brunch (id 3) before Jazz night (id 1).
        await("the videos found") { titles(videos) == listOf("Jazz brunch", "Jazz night") }
        // both rows show at once
        assertEquals(listOf("Jazz brunch", "Artist 2", "Jazz night", "Artist 0"), texts(videos))

        val recycler = videos.findViewById<RecyclerView>(ViewIds.recyclerView)
        recycler.scrollToPosition(1)
        // Scrolling binds the second row, so it has a view holder to click.
        await("the second result") { recycler.findViewHolderForAdapterPosition(1) != null }
        recycler.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        await("the pager") { screen is PerfPagerFragment }
        // The pager gets the ids of all results in list order and starts at the clicked row's
        // position.
        assertArrayEquals(intArrayOf(3, 1), screen.requireArguments().getIntArray("perfIds"))
        assertEquals(1, screen.requireArguments().getInt("initPosition"))
    }

    @Test
    fun aCompetitorIsFoundByNameAndOpensTheirProfile() {
        // Only this profile is a competitor whose name matches the query; the other profile is
        // neither.
        backend.profiles["uid-kate"] = backend.newProfile("uid-kate").copy(type = ProfileType.COMPETITOR, currentName = CurrentName("Kate", "Bush", "kbush"))
        backend.profiles["uid-tom"] = backend.newProfile("uid-tom").copy(currentName = CurrentName("Tom", null, "tommy"))
        val users = openSearch<CompetitorSearchFragment>()
        val nav = NavHostFragment.findNavController(screen)

        submit("kate")
        // The competitor row shows the username handle.
        await("the competitor found") { "kbush" in texts(users) }
        assertTrue("tommy" !in texts(users))
        // Clicking the first row navigates to the profile destination.
        users.findViewById<RecyclerView>(ViewIds.recyclerView).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(R.id.profile, nav.currentDestination?.id)
        // The profile receives the competitor's uid as its userUid argument.
        assertEquals("uid-kate", nav.currentBackStackEntry?.arguments?.getString("userUid"))
    }

    @Test
    fun reusedRowsOfUsersWithNoPictureShowThePlaceholder() {
        listOf("painted" to picture(), "plain" to null).forEach { (name, uri) ->
            (1..5).forEach {
                // Five profiles with a picture and five without, named painted1 to painted5 and
                // plain1 to plain5.
                backend.profiles["uid-$name$it"] = backend.newProfile("uid-$name$it").copy(currentName = CurrentName(null, null, "$name$it"), profilePicture = uri)
            }
        }
        val users = openSearch<CompetitorSearchFragment>()
        submit("painted")
        await("the users with a picture") { "painted1" in texts(users) }
        // the rows that showed them are bound to the users with none
        submit("plain")
        // The second query binds the same rows again, now for users with no picture.
        await("the users without") { "plain1" in texts(users) }

        // Drawable instances differ, so their constant states are compared.
        val placeholder = activity.getDrawable(R.drawable.ic_preview_placeholder)!!.constantState
        val recycler = users.findViewById<RecyclerView>(ViewIds.recyclerView)
        val images = (0 until recycler.childCount).map { recycler.getChildAt(it).findViewById<ImageView>(R.id.competitorImage) }
        assertEquals(5, images.size)
        // Each of the five rows shows the placeholder and none keeps a picture from its earlier
        // binding.
        images.forEach { assertEquals(placeholder, it.drawable?.constantState) }
    }

    @Test
    fun theEmptyTextsShowUntilFoundAndANewQueryReplacesTheResults() {
        val videos = openSearch<PerfsSearchFragment>()
        val users = screen.childFragmentManager.fragments.filterIsInstance<CompetitorSearchFragment>().single().requireView()
        // Before any query, each tab shows only its own empty text.
        await("the empty texts") {
            texts(videos) == listOf(activity.getString(R.string.search_empty_text)) &&
                texts(users) == listOf(activity.getString(R.string.search_empty_text_users))
        }
        submit("jazz")
        await("the first results") { titles(videos) == listOf("Jazz brunch", "Jazz night") }
        submit("magic")
        // The new query replaces the earlier results; they are not added to them.
        await("the new results") { titles(videos) == listOf("Magic") }
        submit("nothing like it")
        // A query that matches nothing brings the empty text back.
        await("no videos") { texts(videos) == listOf(activity.getString(R.string.search_empty_text)) }
    }

    @Test
    fun aQueryArgumentSearchesAtOnce() {
        // Navigating with a query argument starts the search without typing.
        NavHostFragment.findNavController(screen).navigate(R.id.videoSearchFragment, bundleOf("query" to "brunch"))
        await("the videos found") { screen is PerfsSearchFragment && "Jazz brunch" in texts(screen.requireView()) }
        assertEquals(listOf("Jazz brunch", "Artist 2"), texts(screen.requireView()))
        // The query is shown as the toolbar title.
        assertEquals("brunch", toolbar.title)
    }
}
