/*
 * Binds one purchasable boost row: the price comes from the store details, and the title comes
 * from the boost label or the store title. The buy button starts the purchase, and a pending
 * payment hides the price and shows a pending notice.
 */
package app.buy.boost

import android.view.View
import android.widget.Button
import android.widget.TextView
import app.buy.BuyViewModel.BuyItem
import app.di.ViewIds
import app.paging.recycler.BaseViewHolder
import billing.client.SkuDetails
import com.fenvitix.gsc.utils.show

class BoostViewHolder(itemView: View, val listener: (SkuDetails) -> Unit)
	: BaseViewHolder<Any?>(itemView) {

	override fun bind(o: Any?) {
		// The cast throws if the adapter's list holds anything other than a BuyItem.
		val item = o as BuyItem
		// A new listener is set on every bind, so a recycled view always fires for its current
		// item.
		itemView.findViewById<Button>(ViewIds.packageBuy).setOnClickListener(BoostPackageClickListener(this, item))
		itemView.findViewById<TextView>(ViewIds.packagePrice).text =
			item.item.jsonObject.optString("price")

		// known package label, else the title from the store
		itemView.findViewById<TextView>(ViewIds.packageTitle).text =
			(BoostPackage.values().find { it.packageName == item.item.sku }?.resolveLabel(context)
				?: item.item.jsonObject.optString("title"))

		// The pending notice and the price are shown one at a time, and the button stays disabled
		// while pending, so this row cannot start a second purchase.
		itemView.findViewById<TextView>(ViewIds.paymentPending).show(item.isPending)
		itemView.findViewById<TextView>(ViewIds.packagePrice).show(!item.isPending)
		itemView.findViewById<Button>(ViewIds.packageBuy).isEnabled = !item.isPending
	}
}
