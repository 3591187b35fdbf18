package app.buy.boost

import billing.client.x

class BoostPurchaseAction(
    private val owner: BuyBoostFragment
) : (x) -> Unit {
    /**
     * Does nothing when the fragment is not attached to an activity, so a late click after detach
     * is dropped.
     */
    override fun invoke(item: x) {
        val activity = owner.activity
        if (null != activity) {
            owner.viewModel.startBuyingPackage(activity, item)
        }
    }
}
