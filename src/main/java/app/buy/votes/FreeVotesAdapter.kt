package app.buy.votes

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.paging.recycler.BaseAdapter
import com.gscworld.booyang.R
import f.h.a.d.f.n.t

class FreeVotesAdapter : BaseAdapter() {

	/**
	 * Uses the votes layout for display only; these rows take no listener.
	 */
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		return FreeVotesViewHolder(t.a(parent, R.layout.item_package_votes))
	}
}
