/*
 * Drives BuyViewModel for vote packages through the real billing path. setUp starts the backend
 * and has the billing bind intent reach a PlayStoreStandIn that lists one product per
 * VotesPackage. connectedViewModel then spins the main looper until the view model publishes its
 * package list. One test compares the listed SKUs with VotesPackage; the other starts a purchase
 * and checks that only a cancel toast follows. tearDown must call end(), so the next test starts
 * with no backend, no Koin and no signed-in user.
 */
package app.buy

import org.robolectric.annotation.Config
import com.fenvitix.gsc.BooyangApp
import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import app.buy.votes.VotesPackage
import app.ui.helper.SimpleResult
import backend.BackendServer
import backend.end
import backend.serve
import com.fenvitix.gsc.ui.buy.PackageType
import com.gscworld.booyang.R
import inappbilling.service.PlayStoreStandIn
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/**
 * Buying vote packages against a store that answers unpaid.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BooyangApp::class)
class BuyViewModelTest {
    private lateinit var backend: BackendServer
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Products are registered when the field is built, before any bind. The price uses integer
     * division: 100 votes gives "€10.99" and 15 votes gives "€1.99".
     */
    private val store = PlayStoreStandIn().apply {
        VotesPackage.values().forEach { addProduct(it.packageName, "${it.votes} votes", "€${it.votes / 10}.99") }
    }

    @Before
    fun setUp() {
        val koin = GlobalContext.get()
        // serve() must run before any view model is created, because it is the step that points
        // the app's network at this backend.
        backend = BackendServer(koin.get()).serve()
        // The phone has the Play Store: its billing service binds to the store stand-in.
        val storeIntent = Intent(PlayStoreStandIn.BIND_ACTION).setPackage(PlayStoreStandIn.STORE_PACKAGE)
        // Robolectric answers a bindService call for exactly this intent with the store's binder,
        // so the view model's billing client connects to it.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            storeIntent, ComponentName(PlayStoreStandIn.STORE_PACKAGE, "InAppBillingService"), store
        )
    }

    @After
    fun tearDown() {
        backend.end()
    }

    /**
     * The loop stops when packages is set or after 10 seconds, and the method returns either way.
     * A timeout then shows up as a null failing at the tests' `!!`.
     */
    private fun connectedViewModel(): BuyViewModel {
        val viewModel = BuyViewModel(PackageType.Vote, app, GlobalContext.get().get())
        val deadline = System.currentTimeMillis() + 10_000L
        while (viewModel.packages.value == null && System.currentTimeMillis() < deadline) {
            // Idling runs the callbacks posted to the main looper, and the sleep gives the billing
            // and backend threads time to answer.
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        return viewModel
    }

    @Test
    fun votePackagesComeFromTheStoreWithNothingOwned() {
        val viewModel = connectedViewModel()

        assertTrue(viewModel.clientConnection.value is SimpleResult.Success)
        // Lists compare in order, so the store must report the products in VotesPackage
        // declaration order.
        assertEquals(VotesPackage.values().map { it.packageName }, viewModel.packages.value!!.map { it.item.sku })
        assertTrue(viewModel.packages.value!!.none { it.isPending })
    }

    @Test
    fun anUnpaidPurchaseFlowLeavesNothingVerified() {
        val viewModel = connectedViewModel()
        // A set-up Activity is passed because startBuyingPackage needs one to launch the purchase
        // from.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        viewModel.startBuyingPackage(activity, viewModel.packages.value!!.first().item)
        // This idle delivers the store's unpaid answer to the view model before the checks run.
        ShadowLooper.idleMainLooper()

        assertTrue(ShadowToast.showedToast(app.getString(R.string.payment_canceled)))
        assertNull(viewModel.purchaseLiveData.value)
        assertNull(viewModel.preferences.load())
        assertTrue(viewModel.packages.value!!.none { it.isPending })
    }
}
