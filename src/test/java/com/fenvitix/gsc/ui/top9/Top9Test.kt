/*
 * Tests the leaderboard, a user's profile with their Top 9, and adding to one's own Top 9, under
 * Robolectric with a fresh backend server for each test. setUp signs up an account and adds five
 * performances with ids 1 to 5, and the leaderboard sums their views and categories. users then
 * gives four users profiles with pictures and Top 9 entries. leaderboard launches MainActivity and
 * picks the leaderboard tab, and list switches the pager and waits until that tab's fragment shows
 * either its rows or its empty text. Row 0 of each list is a header, so rows begins at child 1.
 */
package com.fenvitix.gsc.ui.top9

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.di.MainNavDirections
import app.di.ViewIds
import backend.BackendServer
import backend.end
import backend.serve
import com.fenvitix.gsc.BooyangApp
import com.fenvitix.gsc.data.model.Category
import com.fenvitix.gsc.data.model.Competitor
import com.fenvitix.gsc.data.model.CurrentName
import com.fenvitix.gsc.data.model.Performance
import com.fenvitix.gsc.data.model.Score
import com.fenvitix.gsc.data.model.Video
import com.fenvitix.gsc.ui.MainActivity
import com.fenvitix.gsc.ui.await
import com.fenvitix.gsc.ui.norraren.PerfPagerFragment
import com.fenvitix.gsc.ui.norraren.detail.NorraRenFragment
import com.fenvitix.gsc.ui.profile.ProfileFragment
import com.fenvitix.gsc.ui.picture
import com.fenvitix.gsc.ui.screen
import com.fenvitix.gsc.ui.top9.dialog.AddToTopDialog
import com.fenvitix.gsc.ui.top9.leaderboard.LeaderboardFragment
import com.fenvitix.gsc.ui.top9.leaderboard.LeaderboardPagerFragment
import com.fenvitix.gsc.ui.top9.leaderboard.LeaderboardTab
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.auth.FirebaseAuth
import com.gscworld.booyang.R
import java.util.Date
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
 * The leaderboard from the launcher's bottom navigation, a user's profile with their Top 9, and adding
 * to one's own Top 9 from a performance's detail, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BooyangApp::class, qualifiers = "w411dp-h1400dp")
class Top9Test {
    private lateinit var backend: BackendServer
    private lateinit var activity: MainActivity
    /**
     * Uid of the account signed up in setUp; the app treats this user as itself.
     */
    private lateinit var me: String

    @Before
    fun setUp() {
        backend = BackendServer(GlobalContext.get().get()).serve()
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("ann@test.example", "secret1")
        me = FirebaseAuth.getInstance().currentUser!!.uid
        // Idles so work posted by the sign-up runs before the backend is filled.
        ShadowLooper.idleMainLooper()
        // views: Act 1 100, Act 2 50, Act 3 300, Act 4 10, Act 5 7; categories as below
        listOf(100 to Category.MUSIC, 50 to Category.COMEDY, 300 to Category.MUSIC, 10 to Category.SPORTS, 7 to Category.SPORTS)
            .forEachIndexed { i, (views, category) ->
                backend.performances += Performance(
                    i + 1, Date((i + 1) * 1000L), "Act ${i + 1}", null, listOf(Video(Uri.parse(backend.url + "v${i + 1}.m3u8"), null, null)),
                    Competitor("artist-$i", "Artist $i", null), Score(0, views, 0, i + 1, null), category, null, null, null, null
                )
            }
    }

    @After
    fun tearDown() {
        backend.end()
    }

    private val screen get() = activity.screen

    /** Users with a picture [size] px wide; kate 350 collected views, tom 100, zoe 50, me (ann) 10. */
    private fun users() {
        // The second value is the picture's width in px, which is read back from the header's
        // medal images.
        listOf("kate" to 3, "tom" to 4, "zoe" to 5, me to 6).forEach { (uid, size) ->
            backend.profiles[uid] = backend.newProfile(uid).copy(
                currentName = CurrentName(null, null, if (uid == me) "ann" else uid), profilePicture = picture(size)
            )
        }
        // Entries are performance ids, so the summed views are 300 + 50 = 350, then 100, 50 and 10
        // for the four users.
        listOf("kate" to 3, "kate" to 2, "tom" to 1, "zoe" to 2, me to 4).forEach { (uid, perf) -> backend.addToTopList(uid, perf) }
    }

    /** Opens the leaderboard from the launcher's bottom navigation; its list of this week. */
    private fun leaderboard(): View {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.leaderboard
        await("the leaderboard") { screen is LeaderboardPagerFragment }
        return list(LeaderboardTab.CURRENT_LIST)
    }

    /** The leaderboard's list of [tab], once it shows. */
    private fun list(tab: LeaderboardTab): View {
        // Page 1 of the pager is last week's list, and page 0 is the current one.
        screen.requireView().findViewById<ViewPager>(ViewIds.leaderboardPager).currentItem = if (tab == LeaderboardTab.LAST_WEEK_LIST) 1 else 0
        var list: View? = null
        await("the $tab list") {
            // Each tab's fragment is found by its leaderboardTab argument; its view may be null
            // while the fragment is being created.
            list = screen.childFragmentManager.fragments.filterIsInstance<LeaderboardFragment>()
                .firstOrNull { it.arguments?.getSerializable("leaderboardTab") == tab }?.view
            // The list is ready when either its rows or its no-data text is visible.
            list?.findViewById<View>(ViewIds.recyclerView)?.visibility == View.VISIBLE || list?.findViewById<View>(ViewIds.noDataTextView)?.visibility == View.VISIBLE
        }
        return list!!
    }

    private fun rows(list: View): List<View> = list.findViewById<RecyclerView>(ViewIds.recyclerView).run { (1 until childCount).map(::getChildAt) }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun theLeaderboardRanksTheUsersByCollectedViewsWithTheTopThreeInTheHeader() {
        users()
        // Closing the week fixes last week's ranking before another user adds performance 1 (100
        // views), which raises that user's sum from 50 to 150.
        backend.closeWeek()
        backend.addToTopList("zoe", 1)
        val current = leaderboard()
        assertEquals(listOf("1.", "2.", "3.", "4."), rows(current).map { text(it, ViewIds.leaderboardPosition) })
        assertEquals(listOf("kate", "zoe", "tom", "ann"), rows(current).map { text(it, ViewIds.leaderboardName) })
        assertEquals(listOf("350", "150", "100", "10"), rows(current).map { text(it, ViewIds.leaderboardViews) })
        val header = current.findViewById<RecyclerView>(ViewIds.recyclerView).getChildAt(0)
        // The header's collected views are the signed-in user's own 10.
        assertEquals("10", text(header, ViewIds.leaderboardCollectedViews))
        assertEquals(listOf(3, 5, 4), listOf(ViewIds.goldUserImage, ViewIds.silverUserImage, ViewIds.bronzeUserImage).map {
            // Picture widths 3, 5 and 4 show that gold, silver and bronze go to the users ranked
            // first, second and third.
            header.findViewById<ImageView>(it).drawable.intrinsicWidth
        })

        // last week's results are the ranking as the week closed, without the user's collected views
        val lastWeek = list(LeaderboardTab.LAST_WEEK_LIST)
        assertEquals(listOf("kate", "tom", "zoe", "ann"), rows(lastWeek).map { text(it, ViewIds.leaderboardName) })
        assertEquals(View.GONE, lastWeek.findViewById<RecyclerView>(ViewIds.recyclerView).getChildAt(0).findViewById<View>(ViewIds.leaderboardCollectedViews).visibility)
    }

    @Test
    fun theFirstThreeRanksWearTheirMedals() {
        users()
        (1..100).forEach { backend.addToTopList("user-$it", 5) }
        val list = leaderboard()
        // Drawables are compared by constant state, which matches when they are loaded from the
        // same resource.
        val backgrounds = rows(list).map { it.findViewById<View>(ViewIds.leaderboardPosition).background?.constantState }
        val medals = listOf(R.drawable.bg_textview_gold, R.drawable.bg_textview_silver, R.drawable.bg_textview_bronze)
            .map { activity.getDrawable(it)!!.constantState }
        assertEquals(medals, backgrounds.take(3))
        // The fourth row has no background at all.
        assertNull(backgrounds[3])

        // the rows that showed the first three are reused for lower ranks, which wear none (short of the end, where the
        // list asks for more and rebinds every row)
        val recycler = list.findViewById<RecyclerView>(ViewIds.recyclerView)
        // Scrolling 3,000 px moves past the first rows, so their views are recycled for later
        // ranks.
        recycler.scrollBy(0, 3_000)
        ShadowLooper.idleMainLooper()
        // The top visible row's rank, with its trailing dot removed, is above 3.
        assertTrue(recycler.getChildAt(0).findViewById<TextView>(ViewIds.leaderboardPosition).text.toString().removeSuffix(".").toInt() > 3)
        (0 until recycler.childCount).forEach { assertNull(recycler.getChildAt(it).findViewById<View>(ViewIds.leaderboardPosition).background) }
    }

    @Test
    fun anEmptyLeaderboardSaysSo() {
        val list = leaderboard()
        assertEquals(activity.getString(R.string.top9_leaderboard_no_data), text(list, ViewIds.noDataTextView))
    }

    /** The profile screen's Top-9 entries: title and whether they can be removed. */
    private fun entries(): List<Pair<String, Boolean>> {
        // Child 1 of the profile list is the Top 9 section; until it is bound, the result is
        // empty.
        val top9 = screen.requireView().findViewById<RecyclerView>(ViewIds.recyclerView).getChildAt(1) ?: return emptyList()
        val list = top9.findViewById<ViewGroup>(R.id.topListEntries)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .map { text(it, ViewIds.topVideoTitle) to (it.findViewById<View>(ViewIds.removeButton).visibility == View.VISIBLE) }
    }

    @Test
    fun aRowOpensThatUsersProfileWithTheirTop9AndAnOwnEntryIsRemoved() {
        users()
        // The first row belongs to the top-ranked user, who has 350 views.
        rows(leaderboard())[0].findViewById<View>(ViewIds.leaderboardName).performClick()
        await("kate's profile") { screen is ProfileFragment && entries().isNotEmpty() }
        val user = screen.requireView().findViewById<RecyclerView>(ViewIds.recyclerView).getChildAt(0)
        assertEquals("kate", text(user, ViewIds.topUserNick))
        assertEquals("350 views", text(user, ViewIds.topUserCollectedViews))
        // Another user's entries show no remove button.
        assertEquals(listOf("Act 2" to false, "Act 3" to false), entries())

        activity.onBackPressed()
        await("the leaderboard") { screen is LeaderboardPagerFragment }
        // Row 3 is the signed-in user, fourth with 10 views, and their image also opens the
        // profile.
        rows(list(LeaderboardTab.CURRENT_LIST))[3].findViewById<View>(ViewIds.leaderboardUserImage).performClick()
        await("my profile") { screen is ProfileFragment && entries().isNotEmpty() }
        assertEquals(listOf("Act 4" to true), entries())
        screen.requireView().findViewById<RecyclerView>(ViewIds.recyclerView).getChildAt(1).findViewById<View>(ViewIds.removeButton).performClick()
        await("the entry removed") { entries().isEmpty() }
        // Removing the own entry also clears it from the backend's top list.
        assertTrue(backend.topList.none { it.uid == me })
    }

    @Test
    fun addingToATakenPlaceReplacesItOnceTheDialogShowsTheViewsBeforeAndAfter() {
        // The signed-in user already holds performance 4, a sports act, in their Top 9.
        backend.addToTopList(me, 4)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Opens the video pager on performances 1 and 5, starting at performance 1.
        NavHostFragment.findNavController(screen).navigate(MainNavDirections.toVideos(intArrayOf(1, 5), 0))
        await("the pager") { screen is PerfPagerFragment }
        fun header(id: Int): View {
            var header: View? = null
            await("the page of $id") {
                // Each page's fragment is found by its perfId argument, and its header is row 0 of
                // its list.
                header = screen.childFragmentManager.fragments.filterIsInstance<NorraRenFragment>()
                    .firstOrNull { it.arguments?.getInt("perfId") == id }?.view?.findViewById<RecyclerView>(ViewIds.recyclerView)?.getChildAt(0)
                header != null
            }
            return header!!
        }

        // music's place is free: taken at once
        header(1).findViewById<View>(ViewIds.addToTop9).performClick()
        // A music place was free, so the addition needs no dialog.
        await("Act 1 added") { backend.topList.any { it.uid == me && it.performanceId == 1 } }

        // sports' place holds Act 4 (10 views): the list's 110 views become 107 with Act 5 (7 views) in its place
        screen.requireView().findViewById<ViewPager>(ViewIds.videoPager).currentItem = 1
        header(5).findViewById<View>(ViewIds.addToTop9).performClick()
        var dialog: View? = null
        await("the dialog") {
            // The replace dialog is a child fragment of the pager screen.
            dialog = screen.childFragmentManager.fragments.filterIsInstance<AddToTopDialog>().firstOrNull()?.view
            dialog != null
        }
        assertEquals(listOf("Act 4", "10 views", "110", "107"), listOf(
            ViewIds.addTopVideoTitle, ViewIds.addTopVideoViews, ViewIds.addToTopViewsBefore, ViewIds.addToTopViewsAfter
        ).map { text(dialog!!, it) })
        // The old entry stays until the replacement is confirmed.
        assertTrue(backend.topList.any { it.uid == me && it.performanceId == 4 })
        dialog!!.findViewById<View>(ViewIds.replaceButton).performClick()
        // After the replacement, the user's entries are performances 1 and 5.
        await("Act 5 in place of Act 4") { backend.topList.filter { it.uid == me }.map { it.performanceId }.sorted() == listOf(1, 5) }
    }
}
