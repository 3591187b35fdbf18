/*
 * Robolectric tests that drive MainActivity against an in-process BackendServer to post comments,
 * add reactions and report a reaction on performance 1. setUp seeds that performance and a single
 * comment with id 5 by Xena before the activity is built, so the first loads already see them. The
 * helpers walk every nested fragment manager to find a fragment once its view exists, then read
 * comment texts from the RecyclerView rows that are attached. Each test first checks what the
 * screen shows, then checks what the backend recorded, such as its comment, reaction and report
 * lists.
 */
package com.fenvitix.gsc.ui.norraren

import android.net.Uri
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.di.MainNavDirections
import app.di.ViewIds
import app.norraren.reactions.ReactionsViewModel
import backend.BackendServer
import backend.end
import backend.serve
import com.fenvitix.gsc.BooyangApp
import com.fenvitix.gsc.data.model.Category
import com.fenvitix.gsc.data.model.Comment
import com.fenvitix.gsc.data.model.Competitor
import com.fenvitix.gsc.data.model.Performance
import com.fenvitix.gsc.data.model.ReportReasonType
import com.fenvitix.gsc.data.model.ReportRequest
import com.fenvitix.gsc.data.model.ReportType
import com.fenvitix.gsc.data.model.Score
import com.fenvitix.gsc.data.model.Video
import com.fenvitix.gsc.data.model.Voter
import com.fenvitix.gsc.ui.MainActivity
import com.fenvitix.gsc.ui.await
import com.fenvitix.gsc.ui.norraren.detail.CommentItem
import com.fenvitix.gsc.ui.norraren.dialog.AddComentDialog
import com.fenvitix.gsc.ui.norraren.reactions.ReactionsFragment
import com.fenvitix.gsc.ui.norraren.reactions.ReactionsFragmentArgs
import com.fenvitix.gsc.ui.screen
import com.fenvitix.gsc.ui.settings.report.ReportCommentDialog
import com.google.firebase.auth.FirebaseAuth
import com.gscworld.booyang.R
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * Comments, reactions and reports from a performance's detail, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BooyangApp::class, qualifiers = "w411dp-h1400dp")
class CommentsReactionsTest {
    private lateinit var backend: BackendServer
    private lateinit var activity: MainActivity
    /**
     * Author of every seeded comment and reaction, so the signed-in user never owns them.
     */
    private val xena = Voter("uid-x", "Xena", null)

    @Before
    fun setUp() {
        // The server gets its dependency from Koin's global context, so it must start after the
        // application is up and before the activity is built.
        backend = BackendServer(GlobalContext.get().get()).serve()
        // Signs in a user; the first test compares the posted comment's voter uid with this user's
        // uid.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("ann@test.example", "secret1")
        // Performance id 1 is the only one that openDetail navigates to, and its video URL points
        // at the backend itself.
        backend.performances += Performance(
            1, Date(), "Act 1", null, listOf(Video(Uri.parse(backend.url + "/v1.m3u8"), null, null)),
            Competitor("uid-1", "Artist 1", null), Score(5, 10, 0, 3, null), Category.MUSIC, null, null, null, null
        )
        // Comment 5 is the key that the reaction tests use in backend.reactions, and the id that
        // openReactions passes in its CommentItem.
        backend.comments[1] = CopyOnWriteArrayList(listOf(Comment(5, Date(), "Great", xena, 0)))
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        // Stops the server so the next test can serve a fresh one.
        backend.end()
    }

    private val screen get() = activity.screen

    /**
     * Depth-first flattening: each fragment is listed before its children, so dialogs and pages in
     * child managers are found too.
     */
    private fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    /** The fragment of type [T] once its view is shown. */
    private inline fun <reified T : Fragment> shown(): T {
        // The await block runs again until a matching fragment has a created view, and found keeps
        // the last match for the return.
        var found: T? = null
        await(T::class.java.simpleName) {
            found = all(activity.supportFragmentManager).filterIsInstance<T>().firstOrNull { it.view != null }
            found != null
        }
        return found!!
    }

    private fun list(fragment: Fragment) = fragment.requireView().findViewById<RecyclerView>(ViewIds.recyclerView)

    /**
     * Reads only the attached children, not the adapter's item count. Rows without a comment text
     * view, such as the detail header, are dropped by mapNotNull.
     */
    private fun texts(list: RecyclerView) = (0 until list.childCount)
        .mapNotNull { list.getChildAt(it).findViewById<TextView>(ViewIds.commentTextView)?.text?.toString() }

    /**
     * Fills and confirms whichever AddComentDialog is shown; it serves both new comments and new
     * reactions.
     */
    private fun write(text: String) {
        val dialog = shown<AddComentDialog>().requireView()
        dialog.findViewById<TextView>(ViewIds.addCommentInput).text = text
        dialog.findViewById<View>(ViewIds.addCommentDone).performClick()
    }

    /**
     * Null while no snackbar is shown, so the awaits on message() just keep polling.
     */
    private fun message(): String? = activity.snackbar?.view?.findViewById<TextView>(R.id.snackbar_text)?.text?.toString()

    /** The detail of performance 1, from the launcher's navigation. */
    private fun openDetail(): RecyclerView {
        // toVideos gets the id list [1] and the start index 0.
        NavHostFragment.findNavController(screen).navigate(MainNavDirections.toVideos(intArrayOf(1), 0))
        val list = list(shown<com.fenvitix.gsc.ui.norraren.detail.NorraRenFragment>())
        // Child 0 is the header, so more than one child means at least one comment row is bound.
        await("the comments") { list.childCount > 1 }
        return list
    }

    /**
     * The CommentItem copies comment 5's id, text and author so the reactions screen opens on that
     * comment; autoAdd goes into the fragment arguments.
     */
    private fun openReactions(autoAdd: Boolean = false): ReactionsFragment {
        NavHostFragment.findNavController(screen).navigate(
            R.id.toReactions, ReactionsFragmentArgs(CommentItem(5, "Great", "uid-x", "Xena", null, "", 0, false), autoAdd).toBundle()
        )
        return shown()
    }

    @Test
    fun aPostedCommentShowsUnderTheHeaderAndTheStandInListsIt() {
        val detail = openDetail()
        // The add-your-comment control sits in the header row, child 0.
        detail.getChildAt(0).findViewById<View>(ViewIds.addYourComment).performClick()
        val dialog = shown<AddComentDialog>().requireView()
        val done = dialog.findViewById<View>(ViewIds.addCommentDone)
        assertFalse(done.isEnabled)
        dialog.findViewById<TextView>(ViewIds.addCommentInput).text = "   "
        // Whitespace alone keeps Done disabled, just as empty input does.
        assertFalse(done.isEnabled)
        write("  Bravo  ")

        // The text was sent with spaces around it, so this wait only ends once the row shows the
        // trimmed "Bravo", above the older comment.
        await("the comment") { texts(detail).firstOrNull() == "Bravo" }
        assertEquals(listOf("Bravo", "Great"), texts(detail))
        // The header count goes from 1 to 2 after the post.
        assertEquals(activity.getString(R.string.add_your_comment, 2),
            detail.getChildAt(0).findViewById<TextView>(ViewIds.addYourComment).text.toString())
        // The backend keeps comments in the order they were added, the reverse of the on-screen
        // order.
        assertEquals(listOf("Great", "Bravo"), backend.comments[1]!!.map { it.value })
        assertEquals(FirebaseAuth.getInstance().currentUser!!.uid, backend.comments[1]!![1].voter.uid)
    }

    @Test
    fun aReactionIsListedUnderItsCommentAndItsCountRises() {
        // Child 1 is the first comment row, and clicking it opens that comment's reactions.
        openDetail().getChildAt(1).performClick()
        val reactions = list(shown<ReactionsFragment>())
        // The reactions list begins with the comment itself, with no reactions yet.
        await("the comment") { texts(reactions) == listOf("Great") }
        // The add-reaction button is looked up on the current screen's view.
        screen.requireView().findViewById<View>(ViewIds.addReactionButton).performClick()
        write("Me too")

        await("the reaction") { texts(reactions) == listOf("Great", "Me too") }
        assertEquals(activity.getString(R.string.reactions_add_reaction_success), message())
        assertEquals(listOf("Me too"), backend.reactions[5]!!.map { it.value })
        // Comment 5's reactionCount rises from its seeded 0 to 1.
        assertEquals(1, backend.comments[1]!![0].reactionCount)
    }

    @Test
    fun aNewReactionIsAppendedOnlyOnceAllPagesAreLoaded() {
        // Sixty reactions with ids 101 to 160, more than the first load shows.
        backend.reactions[5] = CopyOnWriteArrayList((1..60).map { Comment(100 + it, Date(), "R$it", xena, 0) })
        val fragment = openReactions()
        // More than one row means the comment plus at least one reaction is bound.
        await("the first page") { texts(list(fragment)).size > 1 }
        assertEquals("Great", texts(list(fragment))[0])
        fragment.requireView().findViewById<View>(ViewIds.addReactionButton).performClick()
        write("Me too")

        await("the answer") { message() == activity.getString(R.string.reactions_add_reaction_success) }
        assertEquals(61, backend.reactions[5]!!.size)
        val loaded = fragment.getViewModel<ReactionsViewModel>().pagingSource.getLoadedData()
        // Fewer than 61 loaded items proves that pages were still left when the reaction was
        // added.
        assertTrue(loaded.size < 61)
        // While pages remain, the new reaction is not put into the loaded data, although the
        // backend holds it.
        assertTrue(loaded.none { it.reaction?.text == "Me too" })
    }

    @Test
    fun autoAddReactionOpensTheDialog() {
        openReactions(autoAdd = true)
        val dialog = shown<AddComentDialog>().requireView()
        assertEquals(activity.getString(R.string.reactions_add_reaction_dialog_title),
            dialog.findViewById<TextView>(ViewIds.addCommentHeader).text.toString())
    }

    /** Long-clicks Xena's reaction 6 and returns the report dialog's reasons. */
    private fun reportReaction(): RadioGroup {
        // Swaps in one reaction with id 6, so row 1 is the reaction to be reported.
        backend.reactions[5] = CopyOnWriteArrayList(listOf(Comment(6, Date(), "Boo", xena, 0)))
        val reactions = list(openReactions())
        await("the reaction") { texts(reactions) == listOf("Great", "Boo") }
        // A long click on the reaction row, not the comment row, opens the report dialog.
        reactions.getChildAt(1).performLongClick()
        val dialog = shown<ReportCommentDialog>().requireView()
        assertEquals(activity.getString(R.string.reactions_report_dialog_title),
            dialog.findViewById<TextView>(ViewIds.reportCommentTitle).text.toString())
        // Returns the reason group; the tests reach the send button through its parent.
        return dialog.findViewById(ViewIds.reportCommentTypeGroup)
    }

    @Test
    fun aReportReachesTheStandInWithItsReason() {
        val reasons = reportReaction()
        assertEquals(listOf(R.string.report_type_unwanted_and_spam, R.string.report_type_porn_and_sex_content,
            R.string.report_type_hate_speech_or_violence, R.string.report_type_harassment).map(activity::getString),
            (0 until reasons.childCount).map { (reasons.getChildAt(it) as TextView).text.toString() })
        // The first reason is checked by default.
        assertEquals(reasons.getChildAt(0).id, reasons.checkedRadioButtonId)
        // Picking the second reason should send PORNOGRAPHY_OR_SEXUALLY_EXPLICIT_MATERIAL.
        reasons.check(reasons.getChildAt(1).id)
        (reasons.parent as View).findViewById<View>(ViewIds.reportCommentSend).performClick()

        await("the report") { backend.commentReports.isNotEmpty() }
        // The report is recorded as a pair of the reaction id 6 and a COMMENT-type request.
        assertEquals(6 to ReportRequest(ReportType.COMMENT, null, ReportReasonType.PORNOGRAPHY_OR_SEXUALLY_EXPLICIT_MATERIAL),
            backend.commentReports.single())
        await("the thanks") { message() == activity.getString(R.string.report_comment_success) }
    }

    @Test
    fun aFailedReportShowsTheFailure() {
        val reasons = reportReaction()
        // With reaction 6 gone from the backend's list, the test expects the send to end in the
        // failure message with no report recorded.
        backend.reactions[5]!!.clear()
        (reasons.parent as View).findViewById<View>(ViewIds.reportCommentSend).performClick()
        await("the failure") { message() == activity.getString(R.string.report_failed_failed) }
        assertTrue(backend.commentReports.isEmpty())
    }
}
