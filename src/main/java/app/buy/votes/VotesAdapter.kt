/*
 * Creates votes package rows from the votes item layout, giving every holder the callback that
 * starts a purchase for the clicked package.
 */
package app.buy.votes

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.paging.recycler.BaseAdapter
import com.gscworld.booyang.R
import billing.client.SkuDetails
import com.fenvitix.gsc.utils.inflate

class VotesAdapter(private val listener: (SkuDetails) -> Unit) : BaseAdapter() {

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		return VotesViewHolder(parent.inflate(R.layout.item_package_votes), listener)
	}
}
