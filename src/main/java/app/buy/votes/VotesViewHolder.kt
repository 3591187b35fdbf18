package app.buy.votes

import android.view.View
import android.widget.Button
import android.widget.TextView
import app.buy.BuyItem
import app.di.ViewIds
import app.paging.recycler.BaseViewHolder
import billing.client.x
import f.h.a.d.f.n.t

class VotesViewHolder(
	itemView: View, val listener: (x) -> Unit
) : BaseViewHolder(itemView) {

	/**
	 * The click listener is rebound each time so recycled rows act on the current item.
	 */
	override fun bind(o: Any?) {
		val item = o as BuyItem
		itemView.findViewById<Button>(ViewIds.packageBuy)
				.setOnClickListener(VotesClickListener(this, item))

		itemView.findViewById<TextView>(ViewIds.packagePrice).text =
			item.item.b.m("price")

		// known package label, else the title from the store
		itemView.findViewById<TextView>(ViewIds.packageTitle).text =
			(VotesPackage.values()
				.find { it.packageName == item.item.a() }
				?.resolveLabel(context)
				?: item.item.b.m("title"))

		// While pending, price is hidden, pending label shown and the button disabled.
		t.a(itemView.findViewById<TextView>(ViewIds.paymentPending) as View, item.isPending)
		t.a(itemView.findViewById<TextView>(ViewIds.packagePrice) as View, !item.isPending)
		itemView.findViewById<Button>(ViewIds.packageBuy).isEnabled = !item.isPending
	}
}
