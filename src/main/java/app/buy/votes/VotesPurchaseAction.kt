/*
 * When a package is clicked, starts buying it through the dialog's view model, but only if the
 * dialog is attached to an activity.
 */
package app.buy.votes

import billing.client.SkuDetails

class VotesPurchaseAction(
    private val owner: FreeVotesForSubsDialog
) : (SkuDetails) -> Unit {
    override fun invoke(item: SkuDetails) {
        val activity = owner.activity
        if (null != activity) {
            owner.viewModel.startBuyingPackage(activity, item)
        }
    }
}
