// Stand-in for Play Billing's abstract BillingClient as the tree's BillingClientImpl extends it under this name:
// the members BillingClientImpl overrides.
package billing.client

abstract class BaseBillingClient {
    abstract fun isReady(): Boolean

    abstract fun queryPurchases(skuType: String): Purchase.PurchasesResult
}
