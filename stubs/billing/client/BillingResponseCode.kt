// Stand-in for the Play Billing library's internal table of ready-made BillingResults (BillingResults), which the
// tree's billing.client code uses under this name.
package billing.client

object BillingResponseCode {
    @JvmField val OK = result(0)
    @JvmField val BILLING_UNAVAILABLE = result(3)
    @JvmField val INVALID_SKU_TYPE = result(5)
    @JvmField val ERROR = result(6)
    @JvmField val SERVICE_DISCONNECTED = result(-1)
    @JvmField val SERVICE_TIMEOUT = result(-3)

    private fun result(responseCode: Int): BillingResult =
        BillingResult.newBuilder().also { it.responseCode = responseCode }.build()
}
