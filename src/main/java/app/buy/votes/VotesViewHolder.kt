/*
 * Binds one purchasable votes row: the price comes from the store details, and the title is the
 * known package label or the store title. The buy button starts the purchase, and a pending
 * payment swaps the price for a pending notice.
 */
package app.buy.votes

import android.view.View
import android.widget.Button
import android.widget.TextView
import app.buy.BuyViewModel.BuyItem
import app.di.ViewIds
import app.paging.recycler.BaseViewHolder
import billing.client.SkuDetails
import com.fenvitix.gsc.utils.show

class VotesViewHolder(
	itemView: View, val listener: (SkuDetails) -> Unit
) : BaseViewHolder<Any?>(itemView) {

	override fun bind(o: Any?) {
		// The cast throws if the list item is not a BuyItem. The listener is replaced on each bind
		// so that recycled views act on their current item.
		val item = o as BuyItem
		itemView.findViewById<Button>(ViewIds.packageBuy)
				.setOnClickListener(VotesClickListener(this, item))

		itemView.findViewById<TextView>(ViewIds.packagePrice).text =
			item.item.jsonObject.optString("price")

		// known package label, else the title from the store
		itemView.findViewById<TextView>(ViewIds.packageTitle).text =
			(VotesPackage.values()
				.find { it.packageName == item.item.sku }
				?.resolveLabel(context)
				?: item.item.jsonObject.optString("title"))

		// The pending notice and the price are mutually exclusive, and the button is disabled
		// while pending, so a second purchase cannot start from this row.
		itemView.findViewById<TextView>(ViewIds.paymentPending).show(item.isPending)
		itemView.findViewById<TextView>(ViewIds.packagePrice).show(!item.isPending)
		itemView.findViewById<Button>(ViewIds.packageBuy).isEnabled = !item.isPending
	}
}
