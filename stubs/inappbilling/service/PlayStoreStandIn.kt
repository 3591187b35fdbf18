// Stand-in for the Play Store's in-app billing service, the other end of InAppBillingService (no Play Billing
// counterpart in the app). It answers unpaid: it lists the app's products, the account owns nothing, and a buy
// request ends without payment (USER_CANCELED). A test binds it for BillingClientImpl's intent,
// Intent(BIND_ACTION).setPackage(STORE_PACKAGE).
package inappbilling.service

import android.os.Bundle
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

class PlayStoreStandIn : InAppBillingServiceStub() {
    /** The app's products as set up for the store: SkuDetails JSON by SKU. */
    val products = ConcurrentHashMap<String, String>()

    /** What the account owns and has not consumed: purchase JSON by purchase token. Nothing unless a test puts it there. */
    val owned = ConcurrentHashMap<String, String>()

    fun addProduct(sku: String, title: String, price: String) {
        products[sku] = JSONObject().put("productId", sku).put("type", "inapp").put("title", title).put("price", price).toString()
    }

    override fun isBillingSupported(apiVersion: Int, packageName: String, type: String): Int =
        if (type == "inapp" || type == "subs") OK else DEVELOPER_ERROR

    override fun getSkuDetails(apiVersion: Int, packageName: String, type: String, skusBundle: Bundle): Bundle {
        val skus = skusBundle.getStringArrayList("ITEM_ID_LIST").orEmpty()
        val details = skus.filter { typeOf(it) == type }.map { products.getValue(it) }
        return answer(OK).apply { putStringArrayList("DETAILS_LIST", ArrayList(details)) }
    }

    override fun getBuyIntent(apiVersion: Int, packageName: String, sku: String, type: String, developerPayload: String?) =
        answer(USER_CANCELED)

    override fun getBuyIntentWithExtras(
        apiVersion: Int, packageName: String, sku: String, type: String, developerPayload: String?, extras: Bundle?
    ) = answer(USER_CANCELED)

    override fun getBuyIntentForSkus(
        apiVersion: Int, packageName: String, oldSkus: List<String>, newSku: String?, type: String, developerPayload: String?
    ) = answer(USER_CANCELED)

    /**
     * continuationToken is ignored here; the Play Store pages long lists through
     * INAPP_CONTINUATION_TOKEN.
     */
    override fun getPurchases(apiVersion: Int, packageName: String, type: String, continuationToken: String?): Bundle {
        val purchases = owned.values.map { JSONObject(it) }.filter { typeOf(it.optString("productId")) == type }
        return answer(OK).apply {
            putStringArrayList("INAPP_PURCHASE_ITEM_LIST", ArrayList(purchases.map { it.optString("productId") }))
            putStringArrayList("INAPP_PURCHASE_DATA_LIST", ArrayList(purchases.map { it.toString() }))
            // Each signature is empty in this stub, unlike the Play Store, which signs each
            // purchase's data.
            putStringArrayList("INAPP_DATA_SIGNATURE_LIST", ArrayList(purchases.map { "" }))
        }
    }

    override fun getPurchasesWithExtras(
        apiVersion: Int, packageName: String, type: String, continuationToken: String?, extras: Bundle?
    ) = getPurchases(apiVersion, packageName, type, continuationToken)

    override fun consumePurchase(apiVersion: Int, packageName: String, purchaseToken: String): Int =
        if (owned.remove(purchaseToken) != null) OK else ITEM_NOT_OWNED

    private fun typeOf(sku: String): String? = products[sku]?.let { JSONObject(it).optString("type") }

    private fun answer(responseCode: Int) = Bundle().apply { putInt("RESPONSE_CODE", responseCode) }

    companion object {
        const val BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND"
        const val STORE_PACKAGE = "com.android.vending"

        private const val OK = 0
        private const val USER_CANCELED = 1
        private const val DEVELOPER_ERROR = 5
        private const val ITEM_NOT_OWNED = 8
    }
}
