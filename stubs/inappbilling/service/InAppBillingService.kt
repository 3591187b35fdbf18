// Stand-in for the Play Store's in-app billing AIDL interface (com.android.vending.billing.IInAppBillingService),
// which the tree's billing.client code uses under this name: the calls it makes.
package inappbilling.service

import android.os.Bundle
import android.os.IInterface

interface InAppBillingService : IInterface {
    fun isBillingSupported(apiVersion: Int, packageName: String, type: String): Int

    fun getSkuDetails(apiVersion: Int, packageName: String, type: String, skusBundle: Bundle): Bundle

    fun getBuyIntent(apiVersion: Int, packageName: String, sku: String, type: String, developerPayload: String?): Bundle

    fun getBuyIntentWithExtras(
        apiVersion: Int, packageName: String, sku: String, type: String, developerPayload: String?, extras: Bundle?
    ): Bundle

    /**
     * The published AIDL interface names this call getBuyIntentToReplaceSkus, with the same
     * parameters in the same order; only the name differs in this stub.
     */
    fun getBuyIntentForSkus(
        apiVersion: Int, packageName: String, oldSkus: List<String>, newSku: String?, type: String, developerPayload: String?
    ): Bundle

    fun getPurchases(apiVersion: Int, packageName: String, type: String, continuationToken: String?): Bundle

    fun getPurchasesWithExtras(
        apiVersion: Int, packageName: String, type: String, continuationToken: String?, extras: Bundle?
    ): Bundle

    fun consumePurchase(apiVersion: Int, packageName: String, purchaseToken: String): Int
}
