/*
 * Drives MainActivity under Robolectric from My videos into the upload form and checks what
 * reaches the BackendServer, which setUp starts and tearDown ends around every test. setUp signs
 * up and verifies an email user, then marks that user's profile as a competitor, so each test
 * starts signed in with uploading allowed unless it replaces the profile. openMyVideos and
 * openUpload build the activity and navigate by clicking, and fill, tags and save act on the
 * UploadFragment they return. Each UI step is followed by idling the main looper, and await polls
 * wherever work finishes off that looper. Transfer events are produced by calling the upload
 * handler's listener directly.
 */
package com.fenvitix.gsc.ui.upload

import android.app.Activity
import android.app.Notification
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.di.ViewIds
import app.ui.helper.SimpleResult
import backend.BackendServer
import backend.end
import backend.serve
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.fenvitix.gsc.BooyangApp
import com.fenvitix.gsc.data.model.Category
import com.fenvitix.gsc.data.model.Competitor
import com.fenvitix.gsc.data.model.Language
import com.fenvitix.gsc.data.model.Performance
import com.fenvitix.gsc.data.model.PerformanceState
import com.fenvitix.gsc.data.model.ProfileType
import com.fenvitix.gsc.data.repository.Repository
import com.fenvitix.gsc.service.UploadService
import com.fenvitix.gsc.ui.MainActivity
import com.fenvitix.gsc.ui.await
import com.fenvitix.gsc.ui.myvideos.MyVideosFragment
import com.fenvitix.gsc.ui.register.CompetitorRegisterFragment
import com.fenvitix.gsc.ui.screen
import com.fenvitix.gsc.ui.texts
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.auth.AuthStandIn
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.remoteconfig.RemoteConfigServer
import com.gscworld.booyang.R
import java.io.File
import java.util.Date
import java.util.concurrent.CountDownLatch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * Uploading a video, my videos and the update prompt, from the launcher as a signed-in competitor (a voter is sent to
 * registration), against the
 * backend stand-in (which is also the S3 endpoint).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BooyangApp::class, qualifiers = "w411dp-h1400dp")
class UploadTest {
    /**
     * Gives each test a fresh directory for the picked video; newFile fails if the name already
     * exists, so fill can run at most once per test.
     */
    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var backend: BackendServer
    private lateinit var activity: MainActivity
    /**
     * Set in setUp; the user id that keys the profile and owns the seeded performances.
     */
    private lateinit var uid: String

    @Before
    fun setUp() {
        // The server is built from a dependency resolved out of the Koin container; end in
        // tearDown stops it.
        backend = BackendServer(GlobalContext.get().get()).serve()
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("ann@test.example", "secret1")
        FirebaseAuth.getInstance().currentUser!!.sendEmailVerification()
        // Applies the last verify-email code AuthStandIn recorded for the address, so the new user
        // is verified before any screen opens.
        FirebaseAuth.getInstance().applyActionCode(AuthStandIn.lastCode("ann@test.example", AuthStandIn.Kind.VERIFY_EMAIL)!!)
        uid = FirebaseAuth.getInstance().currentUser!!.uid
        // A competitor profile is what lets the upload button open the form; the voter test puts
        // back a plain newProfile.
        backend.profiles[uid] = backend.newProfile(uid).copy(type = ProfileType.COMPETITOR)
        // Runs the main-thread work queued by signing in before any test builds the activity.
        ShadowLooper.idleMainLooper()
    }

    @After
    fun tearDown() {
        // These values outlive a test, so the minimum version set by the update test would
        // otherwise show its prompt in later tests.
        RemoteConfigServer.values.clear()
        backend.end()
    }

    /**
     * Read again on every access, so it follows navigation to whichever fragment is shown now.
     */
    private val screen get() = activity.screen

    /**
     * Null when no dialog with that tag is attached to the current screen's parent fragment
     * manager.
     */
    private fun dialog(tag: String) = screen.parentFragmentManager.findFragmentByTag(tag) as DialogFragment?

    private fun openMyVideos(): MyVideosFragment {
        // setup() takes the activity through create, start and resume, so its views and navigation
        // exist.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.myVideosFragment
        ShadowLooper.idleMainLooper()
        // The cast fails the test if the tab did not open.
        return screen as MyVideosFragment
    }

    private fun openUpload(): UploadFragment {
        // For a competitor this opens the upload form; the cast below fails if any other screen
        // was shown.
        openMyVideos().requireView().findViewById<View>(R.id.myVideosUpload).performClick()
        ShadowLooper.idleMainLooper()
        return screen as UploadFragment
    }

    /** Picks a video of [size] bytes (or the one at [uri]) and fills in the title, and the category when given. */
    private fun UploadFragment.fill(size: Int, category: Category?, uri: Uri? = null) {
        // Byte i holds i.toByte(), so the content repeats every 256 bytes (byte 200 is -56, byte
        // 256 is 0); the first test compares the stored object with this pattern.
        val video = folder.newFile("solo.mp4").apply { writeBytes(ByteArray(size) { it.toByte() }) }
        requireView().findViewById<View>(ViewIds.uploadVideoAddVideo).performClick()
        // Takes the picker intent that the add-video click started; the assertion checks it is a
        // get-content request.
        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, picker.action)
        // Returns the given uri in place of the file, which the no-file test uses to pick a
        // content uri.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(uri ?: Uri.fromFile(video)))
        requireView().findViewById<TextInputEditText>(ViewIds.uploadInputTitle).setText("Solo")
        // Category positions sit one above the ordinals, so the first category (ordinal 0) is at
        // position 1, which is what the later setSelection(1) calls pick; with no category the
        // spinner keeps its default.
        category?.let { requireView().findViewById<Spinner>(ViewIds.uploadInputCategorySpinner).setSelection(it.ordinal + 1) }
        ShadowLooper.idleMainLooper()
    }

    private fun UploadFragment.tags(): TextInputEditText = requireView().findViewById(ViewIds.uploadInputHashtags)

    private fun UploadFragment.save() {
        requireView().findViewById<View>(ViewIds.saveVideo).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun aPickedVideoReachesTheServerAndThePerformanceIsCreatedOnce() {
        val upload = openUpload()
        // 300,000 bytes is under the 5 MB at which the video is sent in parts, so one whole object
        // reaches the server.
        upload.fill(300_000, Category.KIDS)
        // The trailing space turns the text into a tag, which the request must carry as "rock".
        upload.tags().setText("rock ")
        // Unlike the category spinner, the language spinner is set straight to the ordinal.
        upload.requireView().findViewById<Spinner>(ViewIds.uploadInputLanguageSpinner).setSelection(Language.GERMAN.ordinal)
        upload.save()
        await("the upload") { backend.created.isNotEmpty() }
        // single() also proves exactly one performance was created.
        val (id, request) = backend.created.single()
        assertEquals(listOf("Solo", Category.KIDS, Language.GERMAN, listOf("rock")),
            listOf(request.title, request.category, request.language, request.tags))
        assertEquals(ByteArray(300_000) { it.toByte() }.toList(), backend.objects.values.single().toList())
        // Starting the upload also started UploadService, read off the application's
        // started-service queue.
        assertEquals(UploadService::class.java.name, shadowOf(activity.application).nextStartedService.component!!.className)
        assertEquals(id, backend.performances.last().id)
        // a later completion has no pending upload
        GlobalContext.get().get<Repository>().uploadHandler.uploadLiveData.listener.onStateChanged(1, TransferState.COMPLETED)
        ShadowLooper.idleMainLooper()
        // Leaves time for work off the main looper that could create a second performance before
        // the count is checked.
        Thread.sleep(500)
        assertEquals(1, backend.created.size)
    }

    @Test
    fun aFormOpenedAgainStartsEmpty() {
        val first = openUpload()
        first.fill(1_000, Category.KIDS)
        first.tags().setText("rock ")
        first.save()
        // Waits for both the first creation and the return to My videos before reopening the form.
        await("the upload") { backend.created.isNotEmpty() && screen is MyVideosFragment }
        screen.requireView().findViewById<View>(R.id.myVideosUpload).performClick()
        ShadowLooper.idleMainLooper()
        val again = screen as UploadFragment
        // The tag chips of the first upload must not carry over into the new form.
        assertTrue(chips(again).isEmpty())
        again.requireView().findViewById<TextInputEditText>(ViewIds.uploadInputTitle).setText("Duo")
        again.requireView().findViewById<Spinner>(ViewIds.uploadInputCategorySpinner).setSelection(1)
        // Saving with a title and category but no picked video must not ask the server for another
        // file name, so the count stays at the first upload's one.
        again.save()
        assertEquals(1, backend.fileNames.size)
    }

    @Test
    fun aVoterIsSentToRegistrationAndUploadsNothing() {
        // A plain newProfile is not a competitor, so the user counts as a voter.
        backend.profiles[uid] = backend.newProfile(uid)
        openMyVideos().requireView().findViewById<View>(R.id.myVideosUpload).performClick()
        await("registration") { screen is CompetitorRegisterFragment }
        assertEquals(activity.getString(R.string.upload_voter_message),
            activity.snackbar!!.view.findViewById<TextView>(R.id.snackbar_text).text.toString())
        assertTrue(backend.fileNames.isEmpty() && backend.created.isEmpty())
    }

    @Test
    fun aCancelledUploadCreatesNothing() {
        // While the latch is held the server keeps back each part it receives, so the upload is
        // still running when cancel is clicked.
        val held = CountDownLatch(1).also { backend.partsHeld = it }
        val upload = openUpload()
        upload.fill(6_000_000, Category.KIDS) // over 5 MB: sent in parts, which S3 holds back
        upload.save()
        // Waits until at least one multipart upload has received a part.
        await("a part") { backend.multipartUploads.values.any { it.isNotEmpty() } }
        val cancel = upload.requireView().findViewById<View>(R.id.uploadCancel)
        cancel.performClick()
        ShadowLooper.idleMainLooper()
        // Confirms the cancel in the dialog that the cancel button opened.
        dialog("CancelUploadDialog")!!.requireView().findViewById<View>(ViewIds.dialogButton).performClick()
        // Once cancelled, the cancel button is hidden and the server holds no multipart upload.
        await("the cancel") { cancel.visibility == View.GONE && backend.multipartUploads.isEmpty() }
        // Releases the parts still held so the server's threads can finish.
        held.countDown()
        assertTrue(upload.requireView().findViewById<View>(ViewIds.saveVideo).isEnabled)
        assertTrue(backend.created.isEmpty() && backend.objects.isEmpty())
    }

    @Test
    fun aDeletedVideoLeavesTheListAndTheServer() {
        // Dates are id * 1000 ms, so id 2 (2000 ms) is newer than id 1 (1000 ms).
        fun perf(id: Int, owner: String, state: PerformanceState) = Performance(
            id, Date(id * 1000L), "Act $id", state, emptyList(), Competitor(owner, owner, null), null, Category.KIDS,
            null, null, null, null
        )
        // Two performances belong to the signed-in user, one in each state; the third belongs to
        // another owner and must not be listed.
        backend.performances += listOf(perf(1, uid, PerformanceState.PUBLISHED), perf(2, uid, PerformanceState.UNPUBLISHED),
            perf(3, "someone-else", PerformanceState.PUBLISHED))
        val myVideos = openMyVideos()
        val list = myVideos.requireView().findViewById<RecyclerView>(ViewIds.recyclerView)
        // The list shows only the user's performances, with their state labels.
        await("my videos") { texts(list).containsAll(listOf("Act 2", "Unpublished", "Act 1", "Published")) }
        assertFalse("Act 3" in texts(list))

        // The first row is Act 2, the newer of the two.
        list.getChildAt(0).findViewById<View>(ViewIds.videoItemDelete).performClick()
        ShadowLooper.idleMainLooper()
        dialog("DeleteVideoDialog")!!.requireView().findViewById<View>(ViewIds.dialogButton).performClick()
        await("the deletion") { "Act 2" !in texts(list) && "Act 1" in texts(list) }
        // Only Act 2 is gone from the server; the other owner's performance stays.
        assertEquals(listOf(1, 3), backend.performances.map { it.id })
    }

    @Test
    fun aRequiredUpdateShowsThePromptThatOpensTheStoreListing() {
        // The prompt is expected once the remote minimum version code is 2.
        RemoteConfigServer.values["android_min_version_code"] = "2"
        openUpload()
        // The dialog must exist and have its view before its buttons can be read.
        await("the prompt") { dialog("UpdateVersionDialog")?.view != null }
        val prompt = dialog("UpdateVersionDialog")!!
        assertFalse(prompt.isCancelable)
        // Not cancellable and with no close view, so the prompt cannot be dismissed without
        // updating.
        assertEquals(View.GONE, prompt.requireView().findViewById<View>(ViewIds.dialogCloseView).visibility)
        prompt.requireView().findViewById<View>(ViewIds.dialogButton).performClick()
        // The button opens the app's store listing through a market uri.
        assertEquals(Uri.parse("market://details?id=com.gscworld.booyang"), shadowOf(activity).nextStartedActivity.data)
    }

    @Test
    fun noUploadStartsWithoutACategoryAndAFailedFileNameRequestReportsFailure() {
        val upload = openUpload()
        // No category is chosen, so save must not start anything.
        upload.fill(1_000, null)
        upload.save()
        // No result at all means no save was attempted.
        assertNull(upload.viewModel.saveVideoLiveData.value)
        assertTrue(backend.fileNames.isEmpty())

        upload.requireView().findViewById<Spinner>(ViewIds.uploadInputCategorySpinner).setSelection(1)
        ShadowLooper.idleMainLooper()
        // With the server down, the file-name request fails.
        backend.shutdown()
        upload.save()
        await("the failure") { upload.viewModel.saveVideoLiveData.value is SimpleResult.Failure }
        assertTrue(upload.requireView().findViewById<View>(ViewIds.saveVideo).isEnabled)
        // On failure the form can be saved again, the progress bar is hidden and no upload service
        // was started.
        assertEquals(View.GONE, upload.requireView().findViewById<View>(ViewIds.uploadProgress).visibility)
        assertNull(shadowOf(activity.application).peekNextStartedService())
    }

    @Test
    fun aPickedVideoWithNoFileReportsFailureAndALaterCompletionCreatesNothing() {
        val upload = openUpload()
        // The content uri resolves to no file, so save has no video to send; the temporary file is
        // created but not used.
        upload.fill(0, Category.KIDS, Uri.parse("content://videos.example/1"))
        upload.save()
        await("the failure") { upload.viewModel.saveVideoLiveData.value is SimpleResult.Failure }
        assertTrue(upload.requireView().findViewById<View>(ViewIds.saveVideo).isEnabled)
        assertNull(shadowOf(activity.application).peekNextStartedService())

        // A completion after the failed attempt finds nothing pending and must not create a
        // performance.
        GlobalContext.get().get<Repository>().uploadHandler.uploadLiveData.listener.onStateChanged(1, TransferState.COMPLETED)
        ShadowLooper.idleMainLooper()
        Thread.sleep(500)
        assertTrue(backend.created.isEmpty())
    }

    @Test
    fun theServiceStopsOnCompletedCancelledAndError() {
        openMyVideos()
        // The same listener drives the service for all three ways an upload can end.
        val listener = GlobalContext.get().get<Repository>().uploadHandler.uploadLiveData.listener
        listOf<() -> Unit>(
            { listener.onStateChanged(1, TransferState.COMPLETED) },
            { listener.onStateChanged(1, TransferState.CANCELED) },
            { listener.onError(1, Exception("broken")) }
        ).forEach { end ->
            listener.onStateChanged(1, TransferState.WAITING)
            // A WAITING transfer counts as started before the service is created for it.
            ShadowLooper.idleMainLooper()
            // Creates UploadService and delivers a start command with flags 0 and start id 1.
            val service = Robolectric.buildService(UploadService::class.java).create().startCommand(0, 1).get()
            listener.onProgressChanged(1, 50, 100)
            ShadowLooper.idleMainLooper()
            // 50 of 100 bytes shows as progress 50 in the foreground notification's extras.
            assertEquals(50, shadowOf(service).lastForegroundNotification.extras.getInt(Notification.EXTRA_PROGRESS))
            assertFalse(shadowOf(service).isStoppedBySelf)
            end()
            ShadowLooper.idleMainLooper()
            // Each of completed, cancelled and error stops the service.
            assertTrue(shadowOf(service).isStoppedBySelf)
        }
    }

    @Test
    fun aTagEndsAtASpaceAndHasAtMostThirtyCharacters() {
        val upload = openUpload()
        val tags = upload.tags()
        tags.setText("rock")
        // Text with no space makes no tag yet.
        assertEquals(0, chips(upload).size)
        tags.setText("rock ")
        // The space makes "rock" a chip and clears the field.
        assertEquals("", tags.text.toString())
        tags.setText("a".repeat(35))
        // A 35-character entry is cut to 30 characters.
        assertEquals(30, tags.text!!.length)
        // The done action turns whatever is in the field into a tag.
        tags.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals(listOf("rock", "a".repeat(30)), chips(upload))
        // The view model's tag list holds the same tags in the same order.
        assertEquals(chips(upload), upload.viewModel.tagsList)
    }

    private fun chips(upload: UploadFragment): List<String> {
        val layout = upload.requireView().findViewById<android.view.ViewGroup>(ViewIds.uploadInputHashtagsLayout)
        // Finds the one ChipGroup among the hashtag layout's direct children; single() fails if
        // there is none or more than one.
        val group = (0 until layout.childCount).map { layout.getChildAt(it) }.filterIsInstance<ChipGroup>().single()
        // Reads the chip texts in the order they are shown.
        return (0 until group.childCount).map { (group.getChildAt(it) as Chip).text.toString() }
    }
}
