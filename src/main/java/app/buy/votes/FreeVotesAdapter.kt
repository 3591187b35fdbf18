/*
 * Creates rows for already-made purchases, reusing the votes item layout; no callback is passed
 * because these rows' buttons are disabled.
 */
package app.buy.votes

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.paging.recycler.BaseAdapter
import com.gscworld.booyang.R
import com.fenvitix.gsc.utils.inflate

class FreeVotesAdapter : BaseAdapter() {

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		return FreeVotesViewHolder(parent.inflate(R.layout.item_package_votes))
	}
}
