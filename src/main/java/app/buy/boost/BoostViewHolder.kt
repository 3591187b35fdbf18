package app.buy.boost

import android.view.View
import android.widget.Button
import android.widget.TextView
import app.buy.BuyItem
import app.di.ViewIds
import app.paging.recycler.BaseViewHolder
import billing.client.x
import f.h.a.d.f.n.t

class BoostViewHolder(itemView: View, val listener: (x) -> Unit)
	: BaseViewHolder(itemView) {

	/**
	 * Listener is reset on every bind so a recycled row never buys a stale item.
	 */
	override fun bind(o: Any?) {
		val item = o as BuyItem
		itemView.findViewById<Button>(ViewIds.packageBuy).setOnClickListener(BoostPackageClickListener(this, item))
		itemView.findViewById<TextView>(ViewIds.packagePrice).text =
			item.item.b.m("price")

		// known package label, else the title from the store
		itemView.findViewById<TextView>(ViewIds.packageTitle).text =
			(BoostPackage.values().find { it.packageName == item.item.a() }?.resolvePackageName(context)
				?: item.item.b.m("title"))

		// Pending purchases show the pending label instead of the price and disable the buy
		// button.
		t.a(itemView.findViewById<TextView>(ViewIds.paymentPending) as View, item.isPending)
		t.a(itemView.findViewById<TextView>(ViewIds.packagePrice) as View, !item.isPending)
		itemView.findViewById<Button>(ViewIds.packageBuy).isEnabled = !item.isPending
	}
}
