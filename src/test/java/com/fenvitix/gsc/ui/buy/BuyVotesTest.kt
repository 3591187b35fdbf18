/*
 * Exercises buying vote packages and boosts, and spending plus-votes, through MainActivity.
 * PlayStoreStandIn is bound for the billing intent, and BackendServer serves the app's API. Each
 * test first calls signIn to get a verified account with a known balance, may put a purchase in
 * the store's owned map with own, then opens a screen through openDetail, openBuyVotes,
 * openSpendVotes or the bottom navigation. Dialogs are found by walking every nested fragment
 * manager under the navigation host. Assertions read both the views and the backend's profiles,
 * performances and purchases. The store's products and performance 1 are set up before any
 * activity starts.
 */
package com.fenvitix.gsc.ui.buy

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.buy.boost.BoostPackage
import app.buy.boost.BuyBoostFragment
import app.buy.votes.FreeVotesForSubsDialog
import app.buy.votes.VotesPackage
import app.di.MainNavDirections
import app.di.ViewIds
import app.profile.ProfileStore
import backend.BackendServer
import backend.end
import backend.serve
import com.fenvitix.gsc.BooyangApp
import com.fenvitix.gsc.data.model.Category
import com.fenvitix.gsc.data.model.Competitor
import com.fenvitix.gsc.data.model.Performance
import com.fenvitix.gsc.data.model.Score
import com.fenvitix.gsc.data.model.Video
import com.fenvitix.gsc.data.worker.ValidateVotePurchaseWorker
import com.fenvitix.gsc.ui.MainActivity
import com.fenvitix.gsc.ui.await
import com.fenvitix.gsc.ui.buy.votes.SpendVotesDialog
import com.fenvitix.gsc.ui.norraren.detail.NorraRenFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.auth.AuthStandIn
import com.google.firebase.auth.FirebaseAuth
import com.gscworld.booyang.R
import inappbilling.service.PlayStoreStandIn
import java.util.Date
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.json.JSONObject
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/**
 * Buying votes and boosts and spending votes from the launcher, against the store stand-in (unpaid unless a test
 * puts a paid purchase in its `owned`) and the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BooyangApp::class, qualifiers = "w411dp-h1400dp")
class BuyVotesTest {
    private lateinit var backend: BackendServer
    private lateinit var activity: MainActivity
    private lateinit var uid: String
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Offers each vote package at a price derived from its vote count with integer division: 30
     * votes gives 30 / 10 = 3, so €3.99, and 10 votes gives €1.99. Every boost package costs
     * €4.99.
     */
    private val store = PlayStoreStandIn().apply {
        VotesPackage.values().forEach { addProduct(it.packageName, "${it.votes} votes", "€${it.votes / 10}.99") }
        BoostPackage.values().forEach { addProduct(it.packageName, "Boost", "€4.99") }
    }

    @Before
    fun setUp() {
        backend = BackendServer(GlobalContext.get().get()).serve()
        // From here on, binding the store's billing action and package connects to store, so the
        // app's billing calls reach this object.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent(PlayStoreStandIn.BIND_ACTION).setPackage(PlayStoreStandIn.STORE_PACKAGE),
            ComponentName(PlayStoreStandIn.STORE_PACKAGE, "InAppBillingService"), store
        )
        // On a phone WorkManager starts from its content provider; Robolectric installs no providers
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, Configuration.Builder().build(), WorkManagerTaskExecutor(Executors.newSingleThreadExecutor()), true))
        // Performance 1 is the one openDetail navigates to. Its score starts at 5 votes, which the
        // spend test expects to reach 8.
        backend.performances += Performance(
            1, Date(), "Act 1", null, listOf(Video(Uri.parse(backend.url + "v1.m3u8"), null, null)),
            Competitor("uid-artist", "Artist", null), Score(5, 10, 0, 3, null), Category.MUSIC, null, null, null, null
        )
    }

    @After
    fun tearDown() {
        // Removes the WorkManager installed in setUp, so each test's setUp installs a fresh one.
        WorkManagerImpl.setDelegate(null)
        backend.end()
    }

    /** A new verified user with [votes] plus-votes, signed in with their profile loaded. */
    private fun signIn(votes: Int = 0) {
        // The account is created, verified and signed out again before the profile exists on the
        // backend.
        val auth = FirebaseAuth.getInstance()
        auth.createUserWithEmailAndPassword("ann@test.example", "secret1")
        auth.currentUser!!.sendEmailVerification()
        auth.applyActionCode(AuthStandIn.lastCode("ann@test.example", AuthStandIn.Kind.VERIFY_EMAIL)!!)
        uid = auth.currentUser!!.uid
        // The balance is set on the backend profile before the new sign-in, so the profile the app
        // loads carries it.
        backend.profiles[uid] = backend.newProfile(uid).copy(currentPurchasedVotes = votes)
        auth.signOut()
        auth.signInWithEmailAndPassword("ann@test.example", "secret1")
        // Returns only once ProfileStore holds a profile, so tests start with the balance known to
        // the app.
        await("the profile") { GlobalContext.get().get<ProfileStore>().profile != null }
    }

    /** A purchase the account owns in the store; paid unless [pending]. */
    private fun own(sku: String, token: String, pending: Boolean = false) {
        // Stored under the token as the JSON text of a purchase, with purchaseState 4 when pending
        // and 0 when paid. Consuming a purchase removes its token from owned, which several tests
        // await.
        store.owned[token] = JSONObject().put("productId", sku).put("purchaseToken", token)
            .put("packageName", app.packageName).put("purchaseState", if (pending) 4 else 0).toString()
    }

    private val navHost: NavHostFragment
        get() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container) as NavHostFragment

    /**
     * Depth first: each fragment is followed by everything nested in its child manager, so dialogs
     * shown from a child fragment are found too.
     */
    private fun fragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /**
     * Returns the first fragment of type T anywhere under the navigation host, or null while none
     * is attached, so await can retry on it.
     */
    private inline fun <reified T : Fragment> find(): T? = fragments(navHost.childFragmentManager).filterIsInstance<T>().firstOrNull()

    /** The header of the detail of performance 1, opened from the launcher. */
    private fun openDetail(): View {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Navigates through the app's own directions with the id array [1] and 0, which opens
        // performance 1.
        navHost.navController.navigate(MainNavDirections.toVideos(intArrayOf(1), 0))
        var header: View? = null
        await("the detail") {
            // The header is the list's first child. It stays null until the fragment, its view and
            // the first row all exist.
            header = find<NorraRenFragment>()?.view?.findViewById<RecyclerView>(ViewIds.recyclerView)?.getChildAt(0)
            header != null
        }
        return header!!
    }

    private fun openBuyVotes(): View {
        openDetail().findViewById<View>(ViewIds.needMoreButton).performClick()
        // Ready once the dialog's list has three rows, one per vote package offered.
        await("the vote packages") { rows(find<FreeVotesForSubsDialog>()?.view, ViewIds.recyclerView).size == 3 }
        return find<FreeVotesForSubsDialog>()!!.requireView()
    }

    private fun openSpendVotes(): View {
        openDetail().findViewById<View>(ViewIds.votePlusButton).performClick()
        // The dialog is ready to use only once its send group is visible.
        await("the spend dialog") { find<SpendVotesDialog>()?.view?.findViewById<View>(ViewIds.sendVotesGroup)?.visibility == View.VISIBLE }
        return find<SpendVotesDialog>()!!.requireView()
    }

    private fun rows(view: View?, list: Int): List<View> =
        view?.findViewById<RecyclerView>(list)?.let { recycler -> (0 until recycler.childCount).map(recycler::getChildAt) }.orEmpty()

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun needMoreListsTheVotePackagesAndAPaidPurchaseRaisesTheBalanceOnce() {
        signIn()
        own(VotesPackage.THIRTY_VOTES.packageName, "paid-1")
        val dialog = openBuyVotes()

        // Each row shows the store's title and price. Traced from the store setup: 10 / 10 = 1
        // gives €1.99, 30 / 10 = 3 gives €3.99 and 50 / 10 = 5 gives €5.99.
        assertEquals(listOf("10 votes €1.99", "30 votes €3.99", "50 votes €5.99"),
            rows(dialog, ViewIds.recyclerView).map { "${text(it, ViewIds.packageTitle)} ${text(it, ViewIds.packagePrice)}" })
        // The paid purchase already owned is verified with the backend when the dialog opens, with
        // no tap on buy, raising the balance to 30.
        await("the votes") { backend.profiles[uid]!!.currentPurchasedVotes == 30 }
        await("the consumption") { store.owned.isEmpty() }
        // After consumption the backend has recorded the token exactly once, and nothing is left
        // pending.
        assertEquals(setOf("paid-1"), backend.purchases.keys)
        assertTrue(rows(dialog, ViewIds.pendingRecycler).isEmpty())
        assertTrue(ShadowToast.showedToast(app.getString(R.string.payment_succeed)))
        // the new balance shows at once, and back on the detail the votes can be spent
        await("the new balance") { text(dialog, ViewIds.availableVotes) == app.getString(R.string.buy_votes_available, 30) }
        // Once the dialog is dismissed, the detail's vote-plus button must show, since the balance
        // is now positive.
        find<FreeVotesForSubsDialog>()!!.dismiss()
        await("vote-plus") {
            find<NorraRenFragment>()!!.requireView().findViewById<RecyclerView>(ViewIds.recyclerView).getChildAt(0)
                .findViewById<View>(ViewIds.votePlusButton).visibility == View.VISIBLE
        }
    }

    @Test
    fun aPendingPurchaseShowsPendingWithBuyOffAndIsNotConsumed() {
        signIn()
        own(VotesPackage.TEN_VOTES.packageName, "pending-1", pending = true)
        // The pending purchase's package is the first row, because the packages are listed from 10
        // votes upward.
        val row = rows(openBuyVotes(), ViewIds.recyclerView).first()

        assertEquals(View.VISIBLE, row.findViewById<View>(ViewIds.paymentPending).visibility)
        assertEquals(View.GONE, row.findViewById<View>(ViewIds.packagePrice).visibility)
        assertFalse(row.findViewById<View>(ViewIds.packageBuy).isEnabled)
        // A pending purchase is neither consumed nor sent to the backend: its token stays in
        // owned, and purchases stays empty.
        assertEquals(setOf("pending-1"), store.owned.keys)
        assertTrue(backend.purchases.isEmpty())
    }

    @Test
    fun aFailedVerificationIsKeptAsPendingAndLeftToTheWorker() {
        signIn()
        // the backend has counted this purchase token already
        backend.purchases["used-1"] = com.fenvitix.gsc.data.model.PurchaseRequest(VotesPackage.TEN_VOTES.packageName, "", "used-1")
        own(VotesPackage.TEN_VOTES.packageName, "used-1")
        val dialog = openBuyVotes()

        // The failed purchase moves to the pending list by its package title. Its token is still
        // consumed, and the balance stays 0.
        await("the pending purchase") { rows(dialog, ViewIds.pendingRecycler).size == 1 }
        assertEquals("10 votes", text(rows(dialog, ViewIds.pendingRecycler)[0], ViewIds.packageTitle))
        assertEquals(View.VISIBLE, dialog.findViewById<View>(ViewIds.pendingTitle).visibility)
        assertTrue(store.owned.isEmpty())
        assertEquals(0, backend.profiles[uid]!!.currentPurchasedVotes)
        // Exactly one ValidateVotePurchaseWorker job is enqueued under the worker's class name as
        // its tag; the WorkManager installed in setUp makes this query possible.
        val work = WorkManager.getInstance(app).getWorkInfosByTag(ValidateVotePurchaseWorker::class.java.name).get()
        assertEquals(1, work.size)
    }

    @Test
    fun aPaidBoostFromMyVideosIsVerifiedForThatPerformance() {
        signIn()
        // Adds a copy of performance 1 as id 2, owned by the signed-in user, so it lists in that
        // user's videos with a boost button.
        backend.performances += backend.performances[0].copy(id = 2, title = "Mine", competitor = Competitor(uid, "Ann", null))
        own(BoostPackage.BOOST.packageName, "boost-1")
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.myVideosFragment
        var boost: View? = null
        await("my video") {
            // primaryNavigationFragment is the screen the host shows, and the first row that has a
            // boost view is taken.
            boost = rows(navHost.childFragmentManager.primaryNavigationFragment?.view, ViewIds.recyclerView)
                .firstNotNullOfOrNull { it.findViewById<View>(ViewIds.videoItemBoostVideo) }
            boost != null
        }
        boost!!.performClick()

        await("the boost packages") { rows(find<BuyBoostFragment>()?.view, ViewIds.recyclerView).size == 1 }
        val row = rows(find<BuyBoostFragment>()!!.view, ViewIds.recyclerView)[0]
        assertEquals("${app.getString(R.string.buy_boost_package_name)} €4.99", "${text(row, ViewIds.packageTitle)} ${text(row, ViewIds.packagePrice)}")
        // The paid boost is verified for performance 2, the one whose boost was tapped, and sets
        // its boosted flag before the token is consumed.
        await("the boost") { backend.performances.first { it.id == 2 }.boosted == true }
        await("the consumption") { store.owned.isEmpty() }
        assertEquals(setOf("boost-1"), backend.purchases.keys)
    }

    @Test
    fun votePlusSpendsHalfTheBalanceRoundedUpOnThePerformance() {
        signIn(votes = 5)
        val dialog = openSpendVotes()
        // The input starts at half the balance rounded up, so a balance of 5 gives 3.
        assertEquals("3", text(dialog, ViewIds.spendVotesInput))

        dialog.findViewById<View>(ViewIds.spendVotesUse).performClick()
        // Spending 3 of 5 leaves 2 on the profile and adds 3 to performance 1's 5 votes, giving 8.
        await("the spend") { backend.profiles[uid]!!.currentPurchasedVotes == 2 }
        assertEquals(8, backend.performances[0].score!!.votes)
        // The header shows the count and the word votes on two lines, and the spend dialog has
        // closed.
        await("the count") { text(openedHeader(), ViewIds.votesCountView) == "8\nvotes" }
        assertTrue(find<SpendVotesDialog>() == null)
    }

    private fun openedHeader() = find<NorraRenFragment>()!!.requireView().findViewById<RecyclerView>(ViewIds.recyclerView).getChildAt(0)

    @Test
    fun theSpendInputStaysWithinOneAndTheBalance() {
        signIn(votes = 4)
        val dialog = openSpendVotes()
        val input = dialog.findViewById<EditText>(ViewIds.spendVotesInput)
        val minus = dialog.findViewById<View>(ViewIds.spendVotesMinus)
        val plus = dialog.findViewById<View>(ViewIds.spendVotesPlus)
        // A balance of 4 halved gives 2.
        assertEquals("2", input.text.toString())

        // Two presses reach the balance of 4, and plus is disabled there.
        repeat(2) { plus.performClick() }
        assertEquals("4", input.text.toString())
        assertFalse(plus.isEnabled)
        // Typing 7 after 4 would make 47, above the balance, so the input keeps 4.
        input.text.append("7")
        assertEquals("4", input.text.toString())
        // Three presses go from 4 to 3, 2 and 1, and minus is disabled at 1.
        repeat(3) { minus.performClick() }
        assertEquals("1", input.text.toString())
        assertFalse(minus.isEnabled)
        assertTrue(dialog.findViewById<View>(ViewIds.spendVotesUse).isEnabled)
        input.text.clear()
        // 0 is below one and is rejected, which leaves the input empty and disables use.
        input.text.append("0")
        assertEquals("", input.text.toString())
        assertFalse(dialog.findViewById<View>(ViewIds.spendVotesUse).isEnabled)
    }

    @Test
    fun aRefusedSpendShowsWhyAndLeavesTheDialogOpen() {
        signIn(votes = 5)
        val dialog = openSpendVotes()
        // spent elsewhere meanwhile: the backend has fewer than the app knows
        backend.profiles[uid] = backend.profiles[uid]!!.copy(currentPurchasedVotes = 1)
        dialog.findViewById<View>(ViewIds.spendVotesUse).performClick()
        await("the refusal") { ShadowToast.showedToast(app.getString(R.string.error_not_enough_plus_votes)) }
        assertTrue(dialog.findViewById<View>(ViewIds.spendVotesUse).isEnabled)

        // With no performance left, the next spend fails another way: it shows the generic spend
        // error, keeps the dialog open and leaves the balance at 1.
        backend.performances.clear()
        dialog.findViewById<View>(ViewIds.spendVotesUse).performClick()
        await("the failure") { ShadowToast.showedToast(app.getString(R.string.spend_votes_error)) }
        assertTrue(find<SpendVotesDialog>() != null)
        assertEquals(1, backend.profiles[uid]!!.currentPurchasedVotes)
    }

    @Test
    fun withoutAProfileTheSpendDialogOffersRetry() {
        signIn(votes = 5)
        val dialog = openSpendVotes()
        // Clearing the stored profile while the dialog is open swaps the send group for a retry
        // button and disables use.
        GlobalContext.get().get<ProfileStore>().clearUserProfile()
        await("the retry") { dialog.findViewById<View>(ViewIds.errorViewRetryButton).visibility == View.VISIBLE }
        assertEquals(View.GONE, dialog.findViewById<View>(ViewIds.sendVotesGroup).visibility)
        assertFalse(dialog.findViewById<View>(ViewIds.spendVotesUse).isEnabled)

        // Retry loads the profile again, which still exists on the backend, so the send group
        // returns and retry hides.
        dialog.findViewById<View>(ViewIds.errorViewRetryButton).performClick()
        await("the profile") { dialog.findViewById<View>(ViewIds.sendVotesGroup).visibility == View.VISIBLE }
        assertEquals(View.GONE, dialog.findViewById<View>(ViewIds.errorViewRetryButton).visibility)
    }

    @Test
    fun theSpendDialogsMoreOpensBuyingVotes() {
        signIn(votes = 5)
        // More opens the buy-votes dialog, which shows the current balance of 5.
        openSpendVotes().findViewById<View>(ViewIds.spendVotesMore).performClick()
        await("the vote packages") { rows(find<FreeVotesForSubsDialog>()?.view, ViewIds.recyclerView).size == 3 }
        assertEquals(app.getString(R.string.buy_votes_available, 5), text(find<FreeVotesForSubsDialog>()!!.requireView(), ViewIds.availableVotes))
    }
}
