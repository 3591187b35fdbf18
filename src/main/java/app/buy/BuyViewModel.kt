/*
 * Sells in-app vote or boost packages through the billing client and shows them as a list with a
 * pending flag for each. Construction connects the client; once it connects, any purchases still
 * held are checked with the backend, and the SKU details are fetched to fill `packages`. A new
 * purchase takes the same path. `startBuyingPackage` opens the billing flow, `onPurchasesUpdated`
 * receives the result, and `verifyAndConsumePurchase` sends each bought item to the backend.
 * Whatever the backend answers, the purchase is then consumed, and `onConsumeResponse` recomputes
 * the pending flags. A failed verification is appended as JSON to preferences and handed to a
 * background worker.
 */
package app.buy

import android.app.Activity
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import billing.client.BillingServiceListener
import billing.client.BillingParams
import billing.client.BillingResult
import billing.client.ConsumeParams
import billing.client.ConsumeResponseListener
import billing.client.Purchase
import billing.client.PurchasesUpdatedListener
import billing.client.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import billing.client.SkuDetailsResponseListener
import com.google.gson.Gson
import com.gscworld.booyang.R
import com.fenvitix.gsc.data.model.ProfileResponse
import com.fenvitix.gsc.data.model.UsePointsRequest
import com.fenvitix.gsc.data.preferences.PreferencesManager
import com.fenvitix.gsc.data.repository.Repository
import com.fenvitix.gsc.data.worker.ValidateBoostPurchaseWorker
import com.fenvitix.gsc.data.worker.ValidateVotePurchaseWorker
import app.base.BaseViewModel
import app.buy.boost.BoostPackage
import app.buy.votes.VotesPackage
import app.ui.helper.Event
import app.ui.helper.SimpleResult
import com.fenvitix.gsc.ui.buy.PackageType
import com.fenvitix.gsc.ui.common.ApiResult
import com.fenvitix.gsc.utils.showToast
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Registers itself as both the purchases listener and the consume listener of its own billing
 * client. `packageType` chooses which package enum is queried, which backend verification is
 * called and which preference slot stores unverified purchases.
 */
class BuyViewModel(
    private val packageType: PackageType,
    app: Application,
    repository: Repository
) : BaseViewModel(app, repository), PurchasesUpdatedListener, ConsumeResponseListener {

    /**
     * `isPending` is true whenever `queryPurchases` still returns a purchase whose productId
     * equals this SKU, that is, one not yet consumed.
     */
    data class BuyItem(val item: SkuDetails, val isPending: Boolean = false)

    /**
     * Gson shape of the JSON kept in preferences. `items` is a mutable `ArrayList` so a loaded
     * list can be appended to and saved back.
     */
    data class PreferencePurchase(val items: ArrayList<PreferencePurchaseItem>)
    /**
     * `performanceId` is filled only for boost entries and stays null for vote entries.
     */
    data class PreferencePurchaseItem(
        val purchaseToken: String,
        val purchaseId: String,
        val performanceId: Int? = null
    )

    val preferences: PreferencesManager = repository.settings

    /**
     * Passing `this` as listener routes every purchase result to `onPurchasesUpdated`.
     */
    private var billingClient: BillingClient =
        BillingClient.newBuilder(app)
            .setListener(this)
            .enablePendingPurchases()
            .build()

    /**
     * Stays null until SKU details arrive. After that it is only rebuilt, from new details or from
     * its own current items.
     */
    val packages: MutableLiveData<List<BuyItem>> = MutableLiveData()
    /**
     * Loading while connecting. Success when the client is ready or connects with OK.
     * Failure(null) on disconnect. A non-OK connection result leaves it at Loading.
     */
    val clientConnection: MutableLiveData<SimpleResult<Unit>> = MutableLiveData()
    /**
     * Carries one Success or Failure per verified purchase, wrapped in `Event`.
     */
    val purchaseLiveData: MutableLiveData<Event<SimpleResult<Unit>>> = MutableLiveData()

    /** The signed-in user's profile with the plus-votes left to spend; null when it could not be loaded. */
    val profile: LiveData<ProfileResponse?> = repository.session.profileLiveData

    /**
     * Connecting at construction means purchases left unconsumed from an earlier session are
     * verified as soon as the screen opens.
     */
    init {
        initBillingClient()
    }

    /** Loads the profile again. */
    fun reload() = repository.session.fetchUserProfile()

    /** Spends [votes] plus-votes on the performance [performanceId]; once spent, the profile is loaded again. */
    fun use(votes: Int, performanceId: Int): LiveData<ApiResult<Unit>> =
        MutableLiveData<ApiResult<Unit>>(ApiResult.loading()).also { result ->
            viewModelScope.launch {
                // `execute()` blocks, so it runs on the IO dispatcher. The result is then set back
                // on the scope's main dispatcher.
                val response = withContext(Dispatchers.IO) {
                    repository.api.usePurchasedVotes(UsePointsRequest(votes, performanceId)).execute()
                }
                // The profile reload starts before the result is posted, so observers of `profile`
                // see the spent votes once it returns.
                if (response.isSuccessful) reload()
                result.value = if (response.isSuccessful) ApiResult.success() else ApiResult.failure(response.error)
            }
        }

    /** The purchases of this screen's packages that the backend has not verified yet. */
    fun unverifiedPurchases(): List<PreferencePurchaseItem> = Gson().fromJson(
        if (packageType is PackageType.Vote) preferences.load() else preferences.loadBoost(),
        PreferencePurchase::class.java
    )?.items.orEmpty()

    /**
     * Only a launch that fails to start shows a toast here. The outcome of the purchase itself
     * arrives later in `onPurchasesUpdated`.
     */
    fun startBuyingPackage(activity: Activity, skuDetails: SkuDetails) {
        val billingResult = billingClient.launchBillingFlow(
            activity, BillingParams().apply { this.skuDetails = skuDetails }
        )
        if (billingResult.responseCode != BillingResponseCode.OK) {
            application.showToast(R.string.payment_failed)
        }
    }

    override fun onCleared() {
        billingClient.endConnection()
    }

    /**
     * Can be called again to retry after a disconnect. When the client is already ready it only
     * reports Success and does not query purchases or SKU details again.
     */
    fun initBillingClient() {
        if (billingClient.isReady()) {
            clientConnection.value = SimpleResult.Success(Unit)
            return
        }
        clientConnection.value = SimpleResult.Loading()

        billingClient.startConnection(object : BillingServiceListener {
            override fun onResult(billingResult: BillingResult) {
                // A failed connection returns here without a retry, so `clientConnection` stays
                // Loading.
                if (billingResult.responseCode != BillingResponseCode.OK) return

                clientConnection.value = SimpleResult.Success(Unit)

                val packageNames = ArrayList(when (packageType) {
                    is PackageType.Vote -> VotesPackage.values().map { it.packageName }
                    is PackageType.Boost -> BoostPackage.values().map { it.packageName }
                })

                // Verify purchase
                billingClient.queryPurchases(BillingClient.SkuType.INAPP)
                    .purchases
                    ?.filter {
                        // Only PURCHASED items are verified. Pending ones are skipped and come
                        // back on a later connection or in `onPurchasesUpdated`.
                        it.purchaseState == Purchase.PurchaseState.PURCHASED
                    }
                    ?.forEach {
                        verifyAndConsumePurchase(it)
                    }

                // The billing result is ignored. If `skuDetails` is null, `updateBuyItems` takes
                // its refresh branch, and while `packages` is still null it stays null.
                val skuDetailsListener = SkuDetailsResponseListener { _, skuDetails ->
                    updateBuyItems(skuDetails)
                }

                billingClient.querySkuDetailsAsync(
                    SkuDetailsParams.newBuilder()
                        .setSkusList(packageNames)
                        .setType(BillingClient.SkuType.INAPP)
                        .build(),
                    skuDetailsListener
                )
            }

            // No reconnect happens here; calling `initBillingClient` again is the way to retry.
            override fun onDisconnected() {
                clientConnection.value = SimpleResult.Failure(null)
            }
        })
    }

    /**
     * Checks the state again even though both callers filter, so only PURCHASED items ever reach
     * the backend. Both branches consume the purchase after the backend answers, success or not.
     * After a failure, the preference entry and the worker are then the only record of it.
     */
    private fun verifyAndConsumePurchase(purchase: Purchase) {
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
            return
        }
        if (packageType is PackageType.Vote) {
            // Verify
            repository
                .verifyPurchase(
                    purchase.purchaseToken,
                    purchase.productId,
                    purchase.packageName
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { response ->
                    if (response.isSuccessful) {
                        // The bought votes show once the profile is loaded again. The success event
                        // is posted from a coroutine while the toast is shown immediately.
                        reload()
                        viewModelScope.launch {
                            purchaseLiveData.value = Event(SimpleResult.Success(Unit))
                        }
                        application.showToast(R.string.payment_succeed)
                    } else {
                        // The failure event is posted before the purchase is persisted, on the
                        // main thread given by `observeOn`.
                        purchaseLiveData.value = Event(SimpleResult.Failure(null))
                        // Remember the unverified purchase so it can be validated later
                        var storedPurchases =
                            Gson().fromJson(
                                preferences.load(),
                                PreferencePurchase::class.java
                            )
                        // Null means no list is stored yet, so a new one-item list is saved.
                        // Otherwise the item is appended: a stored list of 1 becomes 2 and the
                        // whole list is rewritten as JSON.
                        if (storedPurchases != null) {
                            storedPurchases.items.add(
                                PreferencePurchaseItem(
                                    purchase.purchaseToken,
                                    purchase.productId
                                )
                            )
                            preferences.save(Gson().toJson(storedPurchases))
                        } else {
                            val items = arrayListOf(
                                PreferencePurchaseItem(
                                    purchase.purchaseToken,
                                    purchase.productId
                                )
                            )
                            preferences.save(
                                Gson().toJson(
                                    PreferencePurchase(items)
                                )
                            )
                        }
                        // The worker gets the token, product and package name so validation can be
                        // retried in the background without this screen.
                        ValidateVotePurchaseWorker.enqueue(
                            application,
                            purchase.purchaseToken,
                            purchase.productId,
                            purchase.packageName
                        )
                    }
                    // Consuming removes the purchase from `queryPurchases`, so it is neither
                    // verified again on the next connection nor counted as pending.
                    consumePurchase(purchase.purchaseToken)
                }
        } else if (packageType is PackageType.Boost) {
            // The boost's performance id goes into the backend call, the stored item and the
            // worker, which takes it as a string.
            val performanceId = (packageType as PackageType.Boost).performanceId
            repository
                .verifyBoostPurchase(
                    performanceId, purchase.purchaseToken,
                    purchase.productId,
                    purchase.packageName
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { response ->
                    if (response.isSuccessful) {
                        // Unlike the vote path there is no profile reload; only the event and the
                        // toast follow a success.
                        viewModelScope.launch {
                            purchaseLiveData.value = Event(SimpleResult.Success(Unit))
                        }
                        application.showToast(R.string.payment_succeed)
                    } else {
                        // Same persistence as the vote path, but in the boost slot and with
                        // `performanceId` set on each item.
                        purchaseLiveData.value = Event(SimpleResult.Failure(null))
                        // Remember the unverified purchase so it can be validated later
                        var storedPurchases =
                            Gson().fromJson(
                                preferences.loadBoost(),
                                PreferencePurchase::class.java
                            )
                        if (storedPurchases != null) {
                            storedPurchases.items.add(
                                PreferencePurchaseItem(
                                    purchase.purchaseToken,
                                    purchase.productId,
                                    performanceId
                                )
                            )
                            preferences.saveBoost(Gson().toJson(storedPurchases))
                        } else {
                            val items = arrayListOf(
                                PreferencePurchaseItem(
                                    purchase.purchaseToken,
                                    purchase.productId,
                                    performanceId
                                )
                            )
                            preferences.saveBoost(
                                Gson().toJson(
                                    PreferencePurchase(
                                        items
                                    )
                                )
                            )
                        }
                        ValidateBoostPurchaseWorker.enqueue(
                            application,
                            purchase.purchaseToken,
                            purchase.productId,
                            purchase.packageName,
                            performanceId.toString()
                        )
                    }
                    consumePurchase(purchase.purchaseToken)
                }
        }
    }

    /**
     * The outcome goes to `onConsumeResponse` on this object.
     */
    private fun consumePurchase(purchaseToken: String) {
        val consumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(purchaseToken)
            .build()
        billingClient.consumeAsync(consumeParams, this)
    }

    /**
     * Result and token are ignored. Recomputing the flags clears `isPending` for the consumed SKU
     * once the client stops returning it.
     */
    override fun onConsumeResponse(billingResult: BillingResult?, purchaseToken: String?) {
        updateBuyItems()
    }

    /**
     * Flags are refreshed first, so a just-bought SKU shows as pending while its verification
     * runs.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        updateBuyItems()
        when (billingResult.responseCode) {
            BillingResponseCode.OK -> {
                // Only PURCHASED items go to verification; other states are left alone.
                purchases?.filter {
                    it.purchaseState == Purchase.PurchaseState.PURCHASED
                }?.forEach {
                    verifyAndConsumePurchase(it)
                }
            }
            // A cancel gets its own message; every other non-OK code shows the generic failure
            // toast.
            BillingResponseCode.USER_CANCELED -> {
                application.showToast(R.string.payment_canceled)
            }
            else -> {
                application.showToast(R.string.payment_failed)
            }
        }
    }

    /**
     * Returns without touching `packages` when the client is not ready. With details [a, b] and a
     * held purchase of b, the result is [BuyItem(a, false), BuyItem(b, true)].
     */
    private fun updateBuyItems(skuDetailsList: List<SkuDetails>? = null) {
        if (!billingClient.isReady())
            return

        // Purchases come from the client's own list, not from the backend.
        val purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP)
        val purchases = purchasesResult.purchases

        if (skuDetailsList != null) {
            this.packages.value = skuDetailsList.map { details ->
                val purchase = purchases?.firstOrNull { it.productId == details.sku }

                BuyItem(
                    details,
                    purchase != null
                )
            }
        } else {
            // Without new details, the current items are kept and only their flags are recomputed.
            this.packages.value = packages.value?.map {
                val purchase = purchases?.firstOrNull { p -> p.productId == it.item.sku }

                BuyItem(
                    it.item,
                    purchase != null
                )
            }
        }
    }
}
