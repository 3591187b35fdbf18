/*
 * Robolectric tests for the performance pager that MainActivity opens, covering page navigation,
 * video playback and views, voting and its countdown, and the competition and no-comment cards in
 * each page's header. Besides BackendServer, a MockWebServer serves one HLS playlist and one short
 * AAC segment for any page, so the player gets real media to load. performance() points every
 * video at that server, and openPager launches the activity and navigates with the given ids.
 * header() finds a page's NorraRenFragment by its perfId argument and returns the first row of its
 * list. Performances must be added to the backend before launch so the first requests see them.
 */
package com.fenvitix.gsc.ui.norraren

import android.net.Uri
import android.view.View
import android.view.ViewGroup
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
import com.fenvitix.gsc.data.model.Comment
import com.fenvitix.gsc.data.model.Competition
import com.fenvitix.gsc.data.model.CompetitionState
import com.fenvitix.gsc.data.model.Competitor
import com.fenvitix.gsc.data.model.Performance
import com.fenvitix.gsc.data.model.Score
import com.fenvitix.gsc.data.model.Video
import com.fenvitix.gsc.data.model.Voter
import com.fenvitix.gsc.ui.MainActivity
import com.fenvitix.gsc.ui.await
import com.fenvitix.gsc.ui.norraren.detail.NorraRenFragment
import com.fenvitix.gsc.ui.preview.PreviewPage
import com.fenvitix.gsc.ui.preview.PreviewPageFragment
import com.fenvitix.gsc.ui.screen
import com.google.firebase.auth.FirebaseAuth
import com.gscworld.booyang.R
import java.util.concurrent.TimeUnit
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
 * Watching performances from the launcher: the pager, a page's video and its vote, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BooyangApp::class, qualifiers = "w411dp-h1400dp")
class PerfPagerTest {
    private lateinit var backend: BackendServer
    private lateinit var activity: MainActivity
    /**
     * Video host, kept apart from the backend so the player's requests never reach the app's API.
     */
    private val videos = MockWebServer()
    private lateinit var uid: String

    @Before
    fun setUp() {
        backend = BackendServer(GlobalContext.get().get()).serve()
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("ann@test.example", "secret1")
        // Read after sign-up; it is the owner id in one test and, paired with the performance id,
        // the key into nextVotes.
        uid = FirebaseAuth.getInstance().currentUser!!.uid
        // The video host: one HLS playlist of a one-second AAC segment of silence (ADTS frames, empty payloads)
        videos.dispatcher = object : Dispatcher() {
            // Dispatches on path suffix, so every /v<id>/index.m3u8 gets the same playlist, and
            // its relative segment.aac resolves to a path that ends in segment.aac.
            override fun dispatch(request: RecordedRequest): MockResponse = when {
                request.path!!.endsWith(".m3u8") -> MockResponse().setBody(
                    "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:1\n#EXT-X-MEDIA-SEQUENCE:0\n#EXTINF:1.0,\nsegment.aac\n#EXT-X-ENDLIST\n"
                )
                request.path!!.endsWith("segment.aac") -> {
                    // One frame of 7 header bytes plus 9 zero bytes is 16 bytes.
                    val frame = byteArrayOf(0xFF.toByte(), 0xF1.toByte(), 0x50, 0x80.toByte(), 0x02, 0x1F, 0xFC.toByte()) + ByteArray(9)
                    // 43 × 16 = 688 bytes, which is the frame repeated 43 times.
                    MockResponse().setBody(Buffer().write(ByteArray(43 * 16) { frame[it % 16] }))
                }
                else -> MockResponse().setResponseCode(404)
            }
        }
        videos.start()
        // Runs the main-looper work queued by setUp before any test launches the activity.
        ShadowLooper.idleMainLooper()
    }

    @After
    fun tearDown() {
        backend.end()
        videos.shutdown()
    }

    /**
     * Date(id * 1000) makes higher ids newer; author defaults to another user, and a test passes
     * uid to make the signed-in user the owner.
     */
    private fun performance(id: Int, votes: Int, competition: Competition? = null, author: String = "uid-$id") = Performance(
        id, Date(id * 1000L), "Act $id", null, listOf(Video(Uri.parse(videos.url("/v$id/index.m3u8").toString()), null, null)),
        Competitor(author, "Artist $id", null), Score(votes, 10, 0, 3, null), Category.MUSIC, competition, null, null, null
    )

    private val screen get() = activity.screen

    private fun launch() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * The ids form the pager's list in this order, and index 0 is the page shown first.
     */
    private fun openPager(vararg ids: Int) {
        launch()
        NavHostFragment.findNavController(screen).navigate(MainNavDirections.toVideos(ids, 0))
        await("the pager") { screen is PerfPagerFragment }
    }

    private val pager get() = screen.requireView().findViewById<ViewPager>(ViewIds.videoPager)

    /** The header of the pager's page of performance [id], once loaded. */
    private fun header(id: Int): View {
        var header: View? = null
        await("the page of $id") {
            header = screen.childFragmentManager.fragments.filterIsInstance<NorraRenFragment>()
                .firstOrNull { it.arguments?.getInt("perfId") == id }?.view
                ?.findViewById<RecyclerView>(ViewIds.recyclerView)?.getChildAt(0)
            header != null
        }
        return header!!
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun aPerformanceOfTheFeedOpensThePagerThereAndSwipesToTheNext() {
        // Votes of 9, 5 and 1 put the three performances in id order in the recommended row.
        backend.performances += listOf(performance(1, 9), performance(2, 5), performance(3, 1))
        launch()
        val all = screen.childFragmentManager.fragments.filterIsInstance<PreviewPageFragment>()
            .first { it.arguments?.getSerializable("page") == PreviewPage.ALL }.requireView()
        var row: RecyclerView? = null
        await("the recommended row") {
            // takeIf makes the wait continue until the row has at least two children.
            row = all.findViewById<RecyclerView>(ViewIds.sectionRecyclerHolder)?.takeIf { it.childCount > 1 }
            row != null
        }
        // Clicking the second item should open the pager on that item.
        row!!.getChildAt(1).performClick()

        await("the pager") { screen is PerfPagerFragment }
        // The pager starts at index 1 (performance 2), so it holds the row's performances rather
        // than only the clicked one.
        assertEquals(1, pager.currentItem)
        assertEquals("Act 2", text(header(2), ViewIds.title))
        // Setting currentItem to 2 reaches performance 3.
        pager.currentItem = 2
        assertEquals("Act 3", text(header(3), ViewIds.title))
    }

    @Test
    fun theShownPageIsPlayedAndCountedOnce() {
        backend.performances += listOf(performance(1, 9), performance(2, 5))
        openPager(1, 2)
        header(1)
        // Waits for the first view of the shown page to reach the backend.
        await("the view") { backend.views.isNotEmpty() }
        // Moves the looper and the player threads forward about a second in 10 ms steps, giving a
        // second view time to show up if one were sent.
        repeat(100) { ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS); Thread.sleep(2) }
        // the page next to it is made but not played
        assertEquals(listOf(1), backend.views.toList())
    }

    @Test
    fun theFreeVoteRaisesTheCountAndTheButtonWaitsForTheNextVote() {
        backend.performances += performance(1, 5)
        openPager(1)
        // The vote button is in the header of performance 1's page.
        header(1).findViewById<View>(ViewIds.voteButton).performClick()
        // The backend count goes from 5 to 6.
        await("the vote") { backend.performances[0].score?.votes == 6 }
        await("the count") { text(header(1), ViewIds.votesCountView) == "6\nvotes" }
        val button = header(1).findViewById<TextView>(ViewIds.voteButton)
        assertFalse(button.isEnabled)
        // Right after a vote, the button shows a countdown of 23 or 24 hours in HH:MM:SS form.
        assertTrue(button.text.toString(), button.text.matches(Regex("2[34]:\\d\\d:\\d\\d")))
    }

    @Test
    fun theVoteCountdownEndsWithTheButtonEnabled() {
        backend.performances += performance(1, 5)
        // Next vote allowed in 120 seconds, keyed by this user and performance 1.
        backend.nextVotes[uid to 1] = Date(System.currentTimeMillis() + 120_000L)
        openPager(1)
        val button = header(1).findViewById<TextView>(ViewIds.voteButton)
        assertFalse(button.isEnabled)
        // Under an hour, the countdown shows only minutes and seconds, 01 or 02.
        assertTrue(button.text.toString(), button.text.matches(Regex("0[12]:\\d\\d")))
        // Advancing 121 seconds passes the deadline that was set 120 seconds ahead.
        ShadowLooper.idleMainLooper(121, TimeUnit.SECONDS)
        assertTrue(button.isEnabled)
        assertEquals(activity.getString(R.string.vote), button.text.toString())
    }

    @Test
    fun theCompetitionStateShowsInPlaceOfTheRanking() {
        backend.performances += listOf(
            performance(1, 5, Competition(1, "Cup", CompetitionState.ONGOING)),
            performance(2, 5, Competition(2, "Old cup", CompetitionState.FINISHED)),
            performance(3, 5, Competition(3, "None", CompetitionState.UNASSIGNED))
        )
        openPager(1, 2, 3)
        // For an ongoing competition the view shows "3", the fourth Score argument that
        // performance() passes.
        assertEquals("3", text(header(1), ViewIds.positionCountView))
        pager.currentItem = 1
        assertEquals(activity.getString(R.string.comp_state_finished), text(header(2), ViewIds.positionCountView))
        pager.currentItem = 2
        val unassigned = header(3).findViewById<TextView>(ViewIds.positionCountView)
        assertEquals(activity.getString(R.string.comp_state_unassigned), unassigned.text.toString())
        // An unassigned competition also dims the view to half opacity.
        assertEquals(0.5f, unassigned.alpha)
    }

    @Test
    fun theNoCommentCardAsksNonOwnersForAFirstComment() {
        // Performance 1 has no comments and another author, performance 2 has a comment, and
        // performance 3 belongs to the signed-in user.
        backend.performances += listOf(performance(1, 5), performance(2, 5), performance(3, 5, author = uid))
        backend.comments[2] = CopyOnWriteArrayList(listOf(Comment(1, Date(), "Great", Voter("uid-x", "Xena", null), 0)))
        openPager(1, 2, 3)
        val card = header(1).findViewById<View>(ViewIds.itemNoComment)
        // With no comments and a non-owner viewing, the card is shown.
        assertEquals(View.VISIBLE, card.visibility)
        pager.currentItem = 1
        assertEquals(View.GONE, header(2).findViewById<View>(ViewIds.itemNoComment).visibility)
        pager.currentItem = 2
        // The owner's own page hides the card even though it has no comments.
        assertEquals(View.GONE, header(3).findViewById<View>(ViewIds.itemNoComment).visibility)
    }
}
