/*
 * Shows a recorded purchase as a row that is always pending. The title is found by matching the
 * purchase id against votes packages first and then boost packages.
 */
package app.buy.votes

import android.view.View
import android.widget.Button
import android.widget.TextView
import app.buy.boost.BoostPackage
import app.buy.BuyViewModel.PreferencePurchaseItem
import app.di.ViewIds
import app.paging.recycler.BaseViewHolder
import com.fenvitix.gsc.utils.show
import com.fenvitix.gsc.utils.hide

class FreeVotesViewHolder(itemView: View) : BaseViewHolder<Any?>(itemView) {

	override fun bind(o: Any?) {
		// The cast throws for anything but a PreferencePurchaseItem. If the id matches no package,
		// the title becomes null, which a TextView shows as empty.
		val item = o as PreferencePurchaseItem

		// label of a known votes or boost package, or none
		itemView.findViewById<TextView>(ViewIds.packageTitle).text =
			(VotesPackage.values().find { it.packageName == item.purchaseId }?.resolveLabel(context)
				?: BoostPackage.values().find { it.packageName == item.purchaseId }?.resolveLabel(context))

		// Unlike the buy rows, visibility here is fixed rather than driven by a pending flag.
		itemView.findViewById<TextView>(ViewIds.paymentPending).show()
		itemView.findViewById<TextView>(ViewIds.packagePrice).hide()
		itemView.findViewById<Button>(ViewIds.packageBuy).isEnabled = false
	}
}
