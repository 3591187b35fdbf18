package app.buy.votes

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.paging.recycler.BaseAdapter
import com.gscworld.booyang.R
import billing.client.x
import f.h.a.d.f.n.t

class VotesAdapter(private val listener: (x) -> Unit) : BaseAdapter() {

	/**
	 * The listener is passed to each holder so the buy button can start a purchase.
	 */
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		return VotesViewHolder(t.a(parent, R.layout.item_package_votes), listener)
	}
}
