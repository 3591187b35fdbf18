/*
 * Drives MainActivity's favourites screen under Robolectric against a local BackendServer seeded
 * with three performances and with per-user favourite maps. Each test seeds the signed-in user's
 * favourites through favour before calling openFavorites, so the first load sees them. It then
 * reads both tabs' rows through shown and asserts on the texts on screen and on the server's maps.
 * The screen, toolbar and tab helpers look their views up again on every call. Every UI change is
 * waited for with await rather than assumed after one looper pass.
 */
package com.fenvitix.gsc.ui.favorites

import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.di.MainNavDirections
import app.di.ViewIds
import backend.BackendServer
import backend.end
import backend.serve
import com.fenvitix.gsc.BooyangApp
import com.fenvitix.gsc.data.model.Category
import com.fenvitix.gsc.data.model.Competitor
import com.fenvitix.gsc.data.model.Performance
import com.fenvitix.gsc.data.model.Score
import com.fenvitix.gsc.data.model.Video
import com.fenvitix.gsc.ui.MainActivity
import com.fenvitix.gsc.ui.await
import com.fenvitix.gsc.ui.favorites.perfs.FavoritePerformancesFragment
import com.fenvitix.gsc.ui.favorites.users.FavoriteUsersFragment
import com.fenvitix.gsc.ui.myvideos.FavoritesInfoDialog
import com.fenvitix.gsc.ui.norraren.PerfPagerFragment
import com.fenvitix.gsc.ui.screen
import com.google.firebase.auth.FirebaseAuth
import com.gscworld.booyang.R
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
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
 * The favourites from the launcher's bottom navigation, against the backend stand-in: videos, users, search.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BooyangApp::class, qualifiers = "w411dp-h1400dp")
class FavoritesTest {
    private lateinit var backend: BackendServer
    private lateinit var activity: MainActivity
    /**
     * Id of the user created in setUp; it keys the server's favourite maps for every test.
     */
    private lateinit var uid: String

    @Before
    fun setUp() {
        backend = BackendServer(GlobalContext.get().get()).serve()
        // Creating the account signs it in, which the non-null currentUser below relies on; idling
        // the main looper then runs whatever that sign-in posted.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("ann@test.example", "secret1")
        uid = FirebaseAuth.getInstance().currentUser!!.uid
        ShadowLooper.idleMainLooper()
        // Ids are 1 to 3 and dates are 1, 2 and 3 seconds, performed by uid-1 to uid-3 in that
        // order. The tabs are expected to list id 3 first (Jazz brunch, Magic, Jazz night), so the
        // newest date comes first.
        backend.performances += listOf("Jazz night" to "Jazzman", "Magic" to "Merlin", "Jazz brunch" to "Mia").mapIndexed { i, (title, name) ->
            Performance(
                i + 1, Date((i + 1) * 1000L), title, null, listOf(Video(Uri.parse(backend.url + "v$i.m3u8"), null, null)),
                Competitor("uid-${i + 1}", name, null), Score(1, 0, 0, null, null), Category.MUSIC, null, null, null, null
            )
        }
        // The activity is built only after the seeding, so the performances are already on the
        // server when the app starts.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        backend.end()
    }

    private val screen get() = activity.screen

    private val toolbar get() = activity.findViewById<Toolbar>(ViewIds.toolbar)

    /**
     * Replaces the user's two maps rather than merging into them, stamping every entry with the
     * current time; empty lists leave empty maps, not missing ones.
     */
    private fun favour(performances: List<Int>, users: List<String>) {
        backend.favouritePerformances[uid] = ConcurrentHashMap(performances.associateWith { Date() })
        backend.favouriteUsers[uid] = ConcurrentHashMap(users.associateWith { Date() })
    }

    /** Opens the favourites from the bottom navigation. */
    private fun openFavorites() {
        activity.findViewById<View>(R.id.favorites).performClick()
        // Waiting for the search item as well makes sure the toolbar menu that searchView reads is
        // in place.
        await("the favourites") { screen is FavoritesPagerFragment && toolbar.menu.findItem(R.id.action_search) != null }
    }

    /**
     * single() fails the test if the pager holds no fragment of type T or more than one;
     * requireView fails if that fragment has no view.
     */
    private inline fun <reified T : Fragment> tab(): View = screen.childFragmentManager.fragments.filterIsInstance<T>().single().requireView()

    /** What the tab shows: its rows' texts of [id], or its empty text. */
    private fun shown(tab: View, id: Int): List<String> {
        val list = tab.findViewById<RecyclerView>(ViewIds.recyclerView)
        val empty = tab.findViewById<TextView>(ViewIds.noDataTextView)
        // The empty text takes precedence over the list, so an empty or no-match tab reads as a
        // one-element list holding that text.
        if (empty.visibility == View.VISIBLE) return listOf(empty.text.toString())
        if (list.visibility != View.VISIBLE) return emptyList()
        // Only attached children are read, so a row scrolled off screen would be missing; rows
        // without [id] are dropped by mapNotNull.
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(id)?.text?.toString() }
    }

    private fun videos() = shown(tab<FavoritePerformancesFragment>(), ViewIds.videoItemTitle)
    private fun users() = shown(tab<FavoriteUsersFragment>(), ViewIds.competitorName)

    /**
     * position counts attached children, the same indexing as shown, so it matches an index into
     * videos() or users().
     */
    private fun remove(tab: View, position: Int) =
        tab.findViewById<RecyclerView>(ViewIds.recyclerView).getChildAt(position).findViewById<View>(ViewIds.removeButton).performClick()

    private val searchView get() = toolbar.menu.findItem(R.id.action_search).actionView as SearchView

    /**
     * Null while no snackbar exists or it lacks the text view.
     */
    private fun message(): String? = activity.snackbar?.view?.findViewById<TextView>(R.id.snackbar_text)?.text?.toString()

    @Test
    fun aSearchNarrowsBothTabsAndClosingItClearsTheFilter() {
        favour(listOf(1, 2, 3), listOf("uid-1", "uid-2"))
        openFavorites()
        // Three performances, newest first, and two users.
        await("the favourites") { videos() == listOf("Jazz brunch", "Magic", "Jazz night") && users().size == 2 }
        searchView.isIconified = false
        // The query matches regardless of case: both jazz titles and uid-1's performer remain,
        // while Magic and uid-2's performer are filtered out.
        searchView.setQuery("jazz", true)
        await("the search") { videos() == listOf("Jazz brunch", "Jazz night") && users() == listOf("Jazzman") }
        // A query matching nothing shows each tab's search-specific empty text, not the plain one.
        searchView.setQuery("zzz", true)
        await("no match") {
            videos() == listOf(activity.getString(R.string.empty_favorite_videos_search)) &&
                users() == listOf(activity.getString(R.string.empty_favorite_users_search))
        }
        // the close button empties the box, then closes it
        searchView.setQuery("", false)
        searchView.isIconified = true
        // Both lists come back whole, so the filter is not left applied after closing.
        await("the whole lists") { videos().size == 3 && users().size == 2 }
    }

    @Test
    fun withoutFavouritesTheEmptyTextsShowAndInfoExplains() {
        openFavorites()
        await("the empty texts") {
            // With no favourites seeded, each tab shows its plain empty text.
            videos() == listOf(activity.getString(R.string.empty_favorite_videos)) &&
                users() == listOf(activity.getString(R.string.empty_favorite_users))
        }
        toolbar.menu.performIdentifierAction(R.id.info, 0)
        // The info dialog is a child of the pager screen and counts as shown once its view exists.
        await("the info") { screen.childFragmentManager.fragments.any { it is FavoritesInfoDialog && it.view != null } }
    }

    @Test
    fun aRemovedVideoLeavesTheListAndAVideoOpensThePagerAtItsPosition() {
        favour(listOf(1, 2, 3), emptyList())
        openFavorites()
        await("the videos") { videos() == listOf("Jazz brunch", "Magic", "Jazz night") }
        // removed elsewhere meanwhile: the removal fails and the row stays
        backend.favouritePerformances[uid]!!.remove(2)
        // Row 1 is Magic, id 2, which the server no longer holds, so the removal fails and the row
        // stays.
        remove(tab<FavoritePerformancesFragment>(), 1)
        await("the failure") { message() == activity.getString(R.string.performance_removed_from_favorites_failure) }
        assertEquals(listOf("Jazz brunch", "Magic", "Jazz night"), videos())

        // Row 2 is Jazz night, id 1; its removal succeeds and leaves only id 3 on the server,
        // while Magic stays listed from the earlier load.
        remove(tab<FavoritePerformancesFragment>(), 2)
        await("the removal") { videos() == listOf("Jazz brunch", "Magic") }
        assertEquals(setOf(3), backend.favouritePerformances[uid]!!.keys)

        tab<FavoritePerformancesFragment>().findViewById<RecyclerView>(ViewIds.recyclerView).getChildAt(1).performClick()
        await("the pager") { screen is PerfPagerFragment }
        // Tapping the second row, Magic, passes the ids of the listed rows in their shown order,
        // [3, 2], and that row's index, 1, as the start position.
        assertArrayEquals(intArrayOf(3, 2), screen.requireArguments().getIntArray("perfIds"))
        assertEquals(1, screen.requireArguments().getInt("initPosition"))
    }

    @Test
    fun aRemovedUserLeavesTheListAndTheStandIn() {
        favour(emptyList(), listOf("uid-1", "uid-2"))
        openFavorites()
        await("the users") { users().toSet() == setOf("Jazzman", "Merlin") }
        // The users' order is not fixed by this test, so the row index is looked up in users().
        remove(tab<FavoriteUsersFragment>(), users().indexOf("Merlin"))
        await("the removal") { users() == listOf("Jazzman") }
        // Only uid-1 remains in the server's map for this user.
        assertEquals(setOf("uid-1"), backend.favouriteUsers[uid]!!.keys)
    }

    @Test
    fun aVideoAndItsPerformerAddedFromTheDetailAreListed() {
        // Opens the pager directly at performance 3, position 0, without passing through the
        // favourites.
        NavHostFragment.findNavController(screen).navigate(MainNavDirections.toVideos(intArrayOf(3), 0))
        // Both the add-user action and at least one laid-out row in the pager's first child
        // fragment must be present before any menu action runs.
        await("the detail's action") {
            screen is PerfPagerFragment && toolbar.menu.findItem(R.id.addUserToFavoritesItem)?.isVisible == true &&
                screen.childFragmentManager.fragments.firstOrNull()?.view?.findViewById<RecyclerView>(ViewIds.recyclerView)?.childCount ?: 0 > 0
        }
        toolbar.menu.performIdentifierAction(R.id.addToFavorites, 0)
        await("the video's message") { message() == activity.getString(R.string.performance_added_to_favorites) }
        // Performance 3's performer is uid-3, so that uid is expected in the server's map.
        toolbar.menu.performIdentifierAction(R.id.addUserToFavoritesItem, 0)
        await("the favourite") { backend.favouriteUsers[uid]?.keys == setOf("uid-3") }
        openFavorites()
        // On the next opening, both tabs list the additions: performance 3's title and its
        // performer.
        await("the video and the user") { videos() == listOf("Jazz brunch") && users() == listOf("Mia") }
    }
}
