package app.buy.votes

import android.view.View
import android.widget.Button
import android.widget.TextView
import app.buy.boost.BoostPackage
import app.buy.PreferencePurchaseItem
import app.di.ViewIds
import app.paging.recycler.BaseViewHolder
import f.h.a.d.f.n.t

class FreeVotesViewHolder(itemView: View) : BaseViewHolder(itemView) {

	/**
	 * Title stays empty when purchaseId matches no votes or boost package.
	 */
	override fun bind(o: Any?) {
		val item = o as PreferencePurchaseItem

		// label of a known votes or boost package, or none
		itemView.findViewById<TextView>(ViewIds.packageTitle).text =
			(VotesPackage.values().find { it.packageName == item.purchaseId }?.resolveLabel(context)
				?: BoostPackage.values().find { it.packageName == item.purchaseId }?.resolvePackageName(context))

		// Always shows the pending label, hides the price and disables buying.
		t.d(itemView.findViewById<TextView>(ViewIds.paymentPending))
		t.b(itemView.findViewById<TextView>(ViewIds.packagePrice))
		itemView.findViewById<Button>(ViewIds.packageBuy).isEnabled = false
	}
}
