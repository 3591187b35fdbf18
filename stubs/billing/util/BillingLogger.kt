// Stand-in for the Play Billing library's BillingHelper (com.android.billingclient.util), which the tree's
// billing.client code uses under this name: logging and reading the store service's answer bundles.
package billing.util

import android.os.Bundle
import android.util.Log
import billing.client.Purchase
import org.json.JSONException

object BillingLogger {
    const val NUMBER_OF_THREADS = 4

    /**
     * Logs unconditionally, unlike the library, which first checks Log.isLoggable.
     */
    @JvmStatic
    fun logVerbose(tag: String, message: String) {
        Log.v(tag, message)
    }

    @JvmStatic
    fun logWarn(tag: String, message: String) {
        Log.w(tag, message)
    }

    /** The bundle's RESPONSE_CODE; none means OK, a bundle missing or of the wrong type means ERROR (6). */
    @JvmStatic
    fun getResponseCode(bundle: Bundle?, tag: String): Int {
        if (bundle == null) {
            logWarn(tag, "Unexpected null bundle received!")
            return 6
        }
        return when (val code = bundle.get("RESPONSE_CODE")) {
            null -> 0
            is Int -> code
            else -> {
                logWarn(tag, "Unexpected type for bundle response code: " + code.javaClass.name)
                6
            }
        }
    }

    @JvmStatic
    fun getDebugMessage(bundle: Bundle?, tag: String): String =
        when (val message = bundle?.get("DEBUG_MESSAGE")) {
            null -> ""
            is String -> message
            else -> {
                logWarn(tag, "Unexpected type for debug message: " + message.javaClass.name)
                ""
            }
        }

    /** The purchases in a purchase result: the data and signature lists, or else a single purchase; null if none. */
    @JvmStatic
    fun extractPurchases(bundle: Bundle?): List<Purchase>? {
        if (bundle == null) return null
        val dataList = bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST")
        val signatureList = bundle.getStringArrayList("INAPP_DATA_SIGNATURE_LIST")
        if (dataList == null || signatureList == null) {
            return purchase(bundle.getString("INAPP_PURCHASE_DATA"), bundle.getString("INAPP_DATA_SIGNATURE"))?.let { listOf(it) }
        }
        return dataList.indices.mapNotNull { purchase(dataList[it], signatureList.getOrNull(it)) }
    }

    private fun purchase(json: String?, signature: String?): Purchase? {
        if (json == null || signature == null) {
            logWarn("BillingHelper", "Received a bad purchase data.")
            return null
        }
        return try {
            Purchase(json, signature)
        } catch (e: JSONException) {
            logWarn("BillingHelper", "Got JSONException while parsing purchase data: $e")
            null
        }
    }
}
