/*
 * Calls the view model to start buying the clicked package, using the fragment's activity.
 */
package app.buy.boost

import billing.client.SkuDetails

class BoostPurchaseAction(
    private val owner: BuyBoostFragment
) : (SkuDetails) -> Unit {
    override fun invoke(item: SkuDetails) {
        val activity = owner.activity
        // If the fragment has no activity, the click is silently dropped.
        if (null != activity) {
            owner.viewModel.startBuyingPackage(activity, item)
        }
    }
}
