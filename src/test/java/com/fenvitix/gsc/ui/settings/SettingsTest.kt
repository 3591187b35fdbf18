/*
 * Exercises the settings screens under Robolectric on a 411x1400dp screen, and each test starts
 * from a fresh backend server. Tests call start, which creates a verified account, stores a
 * profile of the wanted type on the backend and launches MainActivity. start then waits until
 * ProfileStore has loaded that profile, and restart relaunches the activity for the same account.
 * controller stays null until then, and tearDown and restart destroy whatever activity it holds.
 * The helpers reach menu entries either through the feed toolbar's settings action or through the
 * navigation drawer, find rows by the enum's ordinal, and read the current screen from the nav
 * host.
 */
package com.fenvitix.gsc.ui.settings

import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.di.MainNavDirections
import app.di.ViewIds
import app.preference.SettingsDataSource
import app.profile.ProfileStore
import app.push.NotificationType
import app.settings.menu.SettingsMenuItem
import backend.BackendServer
import backend.end
import backend.serve
import com.fenvitix.gsc.BooyangApp
import com.fenvitix.gsc.data.model.Category
import com.fenvitix.gsc.data.model.Competitor
import com.fenvitix.gsc.data.model.CurrentName
import com.fenvitix.gsc.data.model.Performance
import com.fenvitix.gsc.data.model.ProfileType
import com.fenvitix.gsc.data.model.ReportReasonType
import com.fenvitix.gsc.data.model.ReportType
import com.fenvitix.gsc.data.model.Score
import com.fenvitix.gsc.data.model.Video
import com.fenvitix.gsc.ui.MainActivity
import com.fenvitix.gsc.ui.await
import com.fenvitix.gsc.ui.login.LoginActivity
import com.fenvitix.gsc.ui.profile.ProfileFragment
import com.fenvitix.gsc.ui.screen
import com.google.firebase.auth.AuthStandIn
import com.google.firebase.auth.FirebaseAuth
import com.gscworld.booyang.R
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * The settings from the launcher, against the backend and sign-in stand-ins: the menu (the feed's settings action and
 * the drawer), notification preferences, the password page and the report of a problem.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BooyangApp::class, qualifiers = "w411dp-h1400dp")
class SettingsTest {
    private lateinit var backend: BackendServer
    /**
     * Null until start runs, so reading activity before that throws through the !!.
     */
    private var controller: ActivityController<MainActivity>? = null
    private val activity get() = controller!!.get()
    /**
     * auth and settings are looked up on each access and not held.
     */
    private val auth get() = FirebaseAuth.getInstance()
    private val settings get() = GlobalContext.get().get<SettingsDataSource>()
    private lateinit var uid: String

    @Before
    fun setUp() {
        backend = BackendServer(GlobalContext.get().get()).serve()
    }

    @After
    fun tearDown() {
        // The safe calls skip the activity's teardown in a test that never launched one.
        controller?.pause()?.stop()?.destroy()
        backend.end()
    }

    /** A new user with a verified account of [type], signed in at the launcher once their profile is loaded. */
    private fun start(type: ProfileType = ProfileType.COMPETITOR) {
        auth.createUserWithEmailAndPassword("ann@test.example", "secret12")
        auth.currentUser!!.sendEmailVerification()
        auth.applyActionCode(AuthStandIn.lastCode("ann@test.example", AuthStandIn.Kind.VERIFY_EMAIL)!!)
        uid = auth.currentUser!!.uid
        // The profile is stored before the activity starts, so the first profile fetch finds the
        // wanted type.
        backend.profiles[uid] = backend.newProfile(uid).copy(type = type)
        restart()
    }

    private fun restart() {
        // Destroys the previous activity so only one MainActivity is running, then waits for the
        // new one to load the profile.
        controller?.pause()?.stop()?.destroy()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        await("the profile") { GlobalContext.get().get<ProfileStore>().profile != null }
    }

    private val nav: NavController
        get() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container) as NavHostFragment).navController

    private val screen get() = activity.screen

    /** Opens the settings screen through the feed's settings action. */
    private fun openSettings() {
        val toolbar = activity.findViewById<Toolbar>(ViewIds.toolbar)
        // The settings item exists only after the feed has put its menu on the toolbar.
        await("the feed's menu") { toolbar.menu.findItem(R.id.settings) != null }
        toolbar.menu.performIdentifierAction(R.id.settings, 0)
        await("the settings") { screen is SettingsFragment && screen.view?.isLaidOut == true }
    }

    /** Clicks [item] in [list] (the settings screen's or the drawer's). */
    private fun click(list: RecyclerView, item: SettingsMenuItem) {
        // Rows are found at the adapter position equal to the item's ordinal, so the list must
        // follow SettingsMenuItem's declaration order; the title check catches a mismatch.
        await("the entry $item") { list.findViewHolderForAdapterPosition(item.ordinal) != null }
        val row = list.findViewHolderForAdapterPosition(item.ordinal)!!.itemView as TextView
        assertEquals(activity.getString(item.titleResId), row.text.toString())
        row.performClick()
        ShadowLooper.idleMainLooper()
    }

    private val drawer get() = activity.findViewById<RecyclerView>(ViewIds.navigationRecycler)

    private fun <T : View> view(id: Int): T = screen.requireView().findViewById(id)

    private fun openNotifications(): Map<Int, SwitchCompat> {
        click(drawer, SettingsMenuItem.PUSH_NOTIFICATIONS)
        // Waits for the notification screen's first switch, then maps each of the seven switch ids
        // to its view.
        await("the notification settings") { screen.view?.findViewById<SwitchCompat>(ViewIds.newMessageSwitch) != null }
        return listOf(
            ViewIds.newMessageSwitch, ViewIds.chatRequestSwitch, ViewIds.topNineVideoAddedSwitch, ViewIds.newVideoCommentSwitch,
            ViewIds.topLeaderboardSwitch, ViewIds.favoritesOneOfThemSwitch, ViewIds.favoritesMyVideoIsFavSwitch
        ).associateWith { view<SwitchCompat>(it) }
    }

    @Test
    fun eachEntryOfTheFeedsSettingsAndOfTheDrawerReachesItsDestination() {
        start()
        // LOGOUT is left out because it leaves the activity; PRIVACY and TERMS share one info
        // destination.
        val destinations = mapOf(
            SettingsMenuItem.MY_PROFILE to R.id.profile, SettingsMenuItem.PUSH_NOTIFICATIONS to R.id.notificationsFragment,
            SettingsMenuItem.PRIVACY to R.id.settingsInfo, SettingsMenuItem.TERMS to R.id.settingsInfo,
            SettingsMenuItem.REPORT to R.id.report, SettingsMenuItem.PASSWORD to R.id.passwordChange
        )
        for ((item, destination) in destinations) {
            openSettings()
            click(screen.requireView().findViewById(ViewIds.recyclerView), item)
            assertEquals(item.name, destination, nav.currentDestination?.id)
            // Popping back to preview, while keeping it, returns to the feed, so the drawer click
            // starts from the same place as the settings click.
            nav.popBackStack(R.id.preview, false)
            click(drawer, item)
            assertEquals(item.name, destination, nav.currentDestination?.id)
            // The profile entry opens the signed-in user's own profile, passed as the userUid
            // argument.
            if (item == SettingsMenuItem.MY_PROFILE) assertEquals(uid, nav.currentBackStackEntry?.arguments?.getString("userUid"))
            nav.popBackStack(R.id.preview, false)
        }

        click(drawer, SettingsMenuItem.TERMS)
        await("the terms") { screen.view?.findViewById<TextView>(ViewIds.info) != null }
        // The info screen shows the text of the terms string resource.
        assertEquals(activity.getText(R.string.settings_terms_text).toString(), view<TextView>(ViewIds.info).text.toString())
    }

    @Test
    fun logOutClearsTheProfileAndTheNextStartIsSignedOut() {
        start()
        click(drawer, SettingsMenuItem.LOGOUT)
        // Logging out starts LoginActivity for a result, clears the profile and signs out.
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivityForResult.intent.component?.className)
        await("the profile cleared") { GlobalContext.get().get<ProfileStore>().profile == null }
        assertNull(auth.currentUser)

        // A new activity with no signed-in user goes straight to the login screen.
        controller?.pause()?.stop()?.destroy()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivityForResult.intent.component?.className)
    }

    @Test
    fun aUserWhoseProfileFailedToLoadCanLogOut() {
        start()
        // With the backend down, a new fetch leaves the profile null, and the logout entry must
        // still sign out.
        backend.shutdown()
        GlobalContext.get().get<ProfileStore>().fetchUserProfile()
        await("the failed profile") { GlobalContext.get().get<ProfileStore>().profile == null }
        click(drawer, SettingsMenuItem.LOGOUT)
        assertNull(auth.currentUser)
    }

    @Test
    fun thePasswordPageKeepsThePasswordUnlessTheOldOneIsGiven() {
        start()
        click(drawer, SettingsMenuItem.PASSWORD)
        await("the password page") { screen.view?.findViewById<View>(ViewIds.passwordChangeButton) != null }
        // Fills in the old password, the new one and its confirmation, submits, and idles so the
        // result is applied.
        fun change(old: String) {
            view<EditText>(ViewIds.passwordChangeOldPassword).setText(old)
            view<EditText>(ViewIds.passwordChangePassword).setText("newer123")
            view<EditText>(ViewIds.passwordChangePasswordConfirm).setText("newer123")
            view<View>(ViewIds.passwordChangeButton).performClick()
            ShadowLooper.idleMainLooper()
        }
        change("wrong123")
        // A wrong old password keeps the page open, and a fresh sign-in shows that the new
        // password was not set.
        assertEquals(R.id.passwordChange, nav.currentDestination?.id)
        auth.signOut()
        // isSuccessful is read straight after the call, with no wait, here and below.
        assertFalse(auth.signInWithEmailAndPassword("ann@test.example", "newer123").isSuccessful)
        // Signs back in with the old password, since the change acts on the signed-in user.
        auth.signInWithEmailAndPassword("ann@test.example", "secret12")

        change("secret12")
        // The right old password returns to the feed, and the new password then signs in.
        await("back from the password page") { nav.currentDestination?.id == R.id.preview }
        auth.signOut()
        assertTrue(auth.signInWithEmailAndPassword("ann@test.example", "newer123").isSuccessful)
    }

    @Test
    fun aSwitchTurnedOffStaysOffAfterARestart() {
        start()
        val switches = openNotifications()
        // All seven switches start on for a competitor.
        await("the settings turned on") { switches.values.all { it.isChecked } }
        switches.getValue(ViewIds.newMessageSwitch).performClick()
        await("the setting stored") { settings.newMessages == false }

        restart()
        val again = openNotifications()
        // After the restart, six of the seven come back on; the one turned off stays off, and
        // NotificationType reports it disabled as well.
        await("the stored settings") { again.values.count { it.isChecked } == 6 }
        assertFalse(again.getValue(ViewIds.newMessageSwitch).isChecked)
        assertFalse(NotificationType.NEW_MESSAGES.isEnabled())
    }

    @Test
    fun aVoterCanChangeOnlyTheLeaderboardSwitch() {
        start(ProfileType.USER)
        val switches = openNotifications()
        // For a USER profile, every switch except the leaderboard one is disabled.
        assertEquals(listOf(ViewIds.topLeaderboardSwitch), switches.filterValues { it.isEnabled }.keys.toList())
    }

    @Test
    fun aSwitchTakesNoSecondClickUntilItsValueIsStored() {
        start()
        val switch = openNotifications().getValue(ViewIds.chatRequestSwitch)
        await("the setting turned on") { switch.isChecked && switch.isClickable }
        switch.performClick()
        // The switch stops taking clicks right after one and becomes clickable again only once the
        // value is stored.
        assertFalse(switch.isClickable)
        await("the setting stored") { switch.isClickable }
        assertEquals(false, settings.chatRequest)
        assertFalse(switch.isChecked)
    }

    @Test
    fun checkPreferencesSettingsTurnsOnOnlySettingsNeverStoredWhoseTypeIsEnabled() {
        // Values stored before start: chatRequest is set to false directly, and the leaderboard
        // type is saved as false through NotificationType.
        settings.chatRequest = false
        runBlocking { NotificationType.TOP_LEADERBOARD.save(false) }
        start()
        // The check turns on newMessages, which was never stored, and leaves the stored
        // chatRequest false.
        await("the settings checked") { settings.newMessages == true }
        assertEquals(false, settings.chatRequest)
        // The leaderboard setting stays null after its type was saved as false, while the other
        // four settings, never stored, are turned on.
        assertNull(settings.topLeaderboard)
        assertEquals(listOf(true, true, true, true), settings.run { listOf(videoAddedToTopList, commentedVideo, favoritesMyVideo, favoritesIAmOne) })
    }

    /** On the report screen about [type], once shown (then [check]), chooses [reason], writes [text] and sends. */
    private fun sendReport(type: ReportType, reason: ReportReasonType, text: String, check: () -> Unit = {}) {
        await("the report") { screen.view?.findViewById<Spinner>(ViewIds.reportCategorySpinner) != null }
        // check runs once the report screen is shown, before anything is typed.
        check()
        // The spinner holds the reasons of that report type in getReasonsForType order, so the
        // reason's index in that list is its position.
        view<Spinner>(ViewIds.reportCategorySpinner).setSelection(ReportReasonType.getReasonsForType(type).indexOf(reason))
        view<EditText>(ViewIds.reportDescription).setText(text)
        view<View>(ViewIds.reportSubmit).performClick()
    }

    @Test
    fun aReportReachesTheBackendWithItsCategory() {
        start()
        openSettings()
        click(screen.requireView().findViewById(ViewIds.recyclerView), SettingsMenuItem.REPORT)
        sendReport(ReportType.APPLICATION, ReportReasonType.TECHNICAL_ISSUE, "The feed does not scroll") {
            // The email field comes filled with the signed-in account's address.
            assertEquals("ann@test.example", view<EditText>(ViewIds.reportEmailInput).text.toString())
        }

        // Sending returns to the settings screen, and the backend records one issue with its
        // email, text and reason.
        await("the report sent") { backend.issues.isNotEmpty() && nav.currentDestination?.id == R.id.settings }
        val issue = backend.issues.single()
        assertEquals(listOf("ann@test.example", "The feed does not scroll"), listOf(issue.email, issue.desc))
        assertEquals(ReportReasonType.TECHNICAL_ISSUE, issue.reportReason)
    }

    @Test
    fun anotherUserIsReportedFromTheirProfileAndAVideoFromItsDetail() {
        start()
        // A second user with a profile and one performance, id 1, to report from their profile and
        // from the video's detail.
        backend.profiles["uid-kate"] = backend.newProfile("uid-kate").copy(currentName = CurrentName("Kate", null, "kate"))
        backend.performances += Performance(
            1, Date(), "Magic", null, listOf(Video(Uri.parse(backend.url + "v.m3u8"), null, null)),
            Competitor("uid-kate", "kate", null), Score(1, 0, 0, null, null), Category.MUSIC, null, null, null, null
        )
        val toolbar = activity.findViewById<Toolbar>(ViewIds.toolbar)
        // Navigates, waits for the toolbar to offer the menu item, then triggers it.
        fun open(directions: NavDirections, item: Int) {
            nav.navigate(directions)
            await("the menu's item") { toolbar.menu.findItem(item) != null }
            toolbar.menu.performIdentifierAction(item, 0)
        }
        nav.navigate(MainNavDirections.toProfile(uid, true))
        await("the own profile") { screen is ProfileFragment && screen.isResumed }
        // Idles so the own profile's menu is settled before checking that it has no report action.
        ShadowLooper.idleMainLooper()
        assertNull(toolbar.menu.findItem(R.id.profile_action_report))

        open(MainNavDirections.toProfile("uid-kate", true), R.id.profile_action_report)
        sendReport(ReportType.USER, ReportReasonType.FAKE_PROFILE, "Not Kate")
        await("the user reported") { backend.userReports.isNotEmpty() && screen is ProfileFragment }
        // User reports are kept as pairs of the reported uid and the report.
        assertEquals(listOf("uid-kate", "Not Kate", ReportReasonType.FAKE_PROFILE), backend.userReports.single().let { (who, report) ->
            listOf(who, report.description, report.reason)
        })
        open(MainNavDirections.toVideos(intArrayOf(1), 0), R.id.reportVideo)
        sendReport(ReportType.PERFORMANCE, ReportReasonType.COPYRIGHT_INFRINGEMENT, "My song")
        await("the video reported") { backend.performanceReports.isNotEmpty() }
        // Video reports are kept as pairs of the performance id and the report.
        assertEquals(listOf(1, "My song", ReportReasonType.COPYRIGHT_INFRINGEMENT), backend.performanceReports.single().let { (id, report) ->
            listOf(id, report.description, report.reason)
        })
    }
}
