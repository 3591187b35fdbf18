/*
 * Screen listing the boost packages for one performance, with the unverified purchases below them.
 * The BuyViewModel is built with PackageType.Boost for the performance id taken from the
 * arguments, which viewModel's parameter block reads through args.
 */
package app.buy.boost

import android.view.View
import app.buy.BuyViewModel
import app.buy.votes.FreeVotesAdapter
import com.fenvitix.gsc.ui.base.BaseFragment
import com.fenvitix.gsc.ui.buy.PackageType
import com.fenvitix.gsc.utils.show
import com.gscworld.booyang.R
import kotlinx.android.synthetic.main.fragment_buy_boost.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Buying a boost for the performance [BuyBoostFragmentArgs.performanceId]: the store's boost packages, and the boosts
 * still waiting for the backend's verification.
 */
class BuyBoostFragment : BaseFragment() {

    /**
     * Lazy, so the arguments bundle is read on first use rather than when the fragment is
     * constructed.
     */
    private val args by lazy { BuyBoostFragmentArgs.fromBundle(requireArguments()) }

    val viewModel: BuyViewModel by viewModel { parametersOf(PackageType.Boost(args.performanceId)) }

    private val packages = BoostAdapter(BoostPurchaseAction(this))
    private val pending = FreeVotesAdapter()

    override fun getLayoutResId() = R.layout.fragment_buy_boost

    override fun initialize() = Unit

    override fun modifyViews(view: View) {
        setupActionBar(R.string.buy_boost_title)
        recyclerView.adapter = packages
        pendingRecyclerBoost.adapter = pending
    }

    override fun createObservers() {
        // Each package update also re-reads the unverified purchases and shows the pending title
        // only when there are some, so both lists refresh together.
        viewModel.packages.observe(viewLifecycleOwner) {
            packages.items = it
            pending.items = viewModel.unverifiedPurchases()
            pendingTitle.show(pending.items.isNotEmpty())
        }
    }
}
