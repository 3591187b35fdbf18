package app.buy.votes

import billing.client.x

class VotesPurchaseAction(
    private val owner: FreeVotesForSubsDialog
) : (x) -> Unit {
    /**
     * Does nothing when the dialog is detached from its activity.
     */
    override fun invoke(item: x) {
        val activity = owner.activity
        if (null != activity) {
            owner.viewModel.startBuyingPackage(activity, item)
        }
    }
}
