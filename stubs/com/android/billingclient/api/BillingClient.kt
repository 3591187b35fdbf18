// Stand-in for Play Billing's public BillingClient (com.android.billingclient.api; the served billing 4.0.0 has
// another API): the calls the app makes, handed on to the tree's billing.client.BillingClientImpl.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import billing.client.BillingClientImpl
import billing.client.BillingParams
import billing.client.BillingServiceListener
import billing.client.ConsumeParams
import billing.client.ConsumeResponseListener
import billing.client.PurchasesUpdatedListener
import billing.client.SkuDetailsResponseListener

/**
 * Every call is handed on to the BillingClientImpl that Builder.build makes from the context,
 * listener and pending-purchases flag.
 */
class BillingClient private constructor(private val impl: BillingClientImpl) {

    /**
     * Only OK and USER_CANCELED here; the library's BillingResponseCode defines further codes.
     */
    object BillingResponseCode {
        const val OK = 0
        const val USER_CANCELED = 1
    }

    object SkuType {
        const val INAPP = "inapp"
    }

    fun isReady() = impl.isReady()

    fun startConnection(listener: BillingServiceListener) = impl.startConnection(listener)

    fun endConnection() = impl.endConnection()

    fun launchBillingFlow(activity: Activity, params: BillingParams) = impl.launchBillingFlow(activity, params)

    fun queryPurchases(skuType: String) = impl.queryPurchases(skuType)

    fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) =
        impl.querySkuDetailsAsync(params, listener)

    fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) = impl.consumeAsync(params, listener)

    class Builder internal constructor(private val context: Context) {
        private var listener: PurchasesUpdatedListener? = null
        private var pendingPurchasesEnabled = false

        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }

        fun enablePendingPurchases() = apply { pendingPurchasesEnabled = true }

        fun build(): BillingClient {
            val listener = requireNotNull(listener) { "Please provide a valid listener for purchases updates." }
            require(pendingPurchasesEnabled) { "Support for pending purchases must be enabled." }
            return BillingClient(BillingClientImpl(context, 0, 0, pendingPurchasesEnabled, listener))
        }
    }

    companion object {
        @JvmStatic
        fun newBuilder(context: Context) = Builder(context)
    }
}
