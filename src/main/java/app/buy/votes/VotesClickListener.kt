/*
 * Passes the row's store details to the holder's callback when its buy button is clicked.
 */
package app.buy.votes

import android.view.View
import app.buy.BuyViewModel.BuyItem

class VotesClickListener(
	private val holder: VotesViewHolder,
	private val item: BuyItem
) : View.OnClickListener {

	override fun onClick(v: View?) {
		holder.listener(item.item)
	}
}
