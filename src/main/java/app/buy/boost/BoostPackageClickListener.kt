/*
 * Forwards a buy-button click to the holder's callback, passing the store details of the bound
 * row.
 */
package app.buy.boost

import android.view.View
import app.buy.BuyViewModel.BuyItem

class BoostPackageClickListener(
	private val holder: BoostViewHolder,
	private val item: BuyItem
) : View.OnClickListener {

	override fun onClick(v: View?) {
		holder.listener(item.item)
	}
}
