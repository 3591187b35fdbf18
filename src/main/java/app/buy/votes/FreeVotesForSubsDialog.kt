package app.buy.votes

import android.view.View
import app.buy.BuyViewModel
import com.fenvitix.gsc.ui.base.BaseDialog
import com.fenvitix.gsc.ui.buy.PackageType
import com.fenvitix.gsc.utils.show
import com.gscworld.booyang.R
import kotlinx.android.synthetic.main.dialog_free_votes_for_subs.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Buying votes: the plus-votes the user has ([FreeVotesForSubsDialogArgs.votes]), the store's vote packages, and the
 * purchases still waiting for the backend's verification.
 */
class FreeVotesForSubsDialog : BaseDialog() {

    /**
     * Vote packages take no performance id, unlike boosts.
     */
    val viewModel: BuyViewModel by viewModel { parametersOf(PackageType.Vote) }

    private val args by lazy { FreeVotesForSubsDialogArgs.fromBundle(requireArguments()) }

    override val layoutResId: Int
        get() = R.layout.dialog_free_votes_for_subs

    /**
     * With no profile, or no votes in it, the count passed in the arguments is shown.
     */
    override fun modifyView(view: View) {
        // the balance follows the profile, which is loaded again after a verified purchase
        viewModel.profile.observe(viewLifecycleOwner) { availableVotes.text = getString(R.string.buy_votes_available, it?.votes ?: args.votes) }
        // The adapters are made per view, so a recreated view starts with fresh ones.
        val packages = VotesAdapter(VotesPurchaseAction(this))
        recyclerView.adapter = packages
        val pending = FreeVotesAdapter()
        pendingRecycler.adapter = pending
        viewModel.packages.observe(viewLifecycleOwner) {
            packages.items = it
            // a purchase whose verification failed is stored before it is consumed and the list updated
            pending.items = viewModel.unverifiedPurchases()
            // The title is shown only while some purchase is pending.
            pendingTitle.show(pending.items.isNotEmpty())
        }
    }
}
