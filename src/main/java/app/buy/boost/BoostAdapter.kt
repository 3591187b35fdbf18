package app.buy.boost

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.paging.recycler.BaseAdapter
import com.gscworld.booyang.R
import billing.client.x
import f.h.a.d.f.n.t

class BoostAdapter(
	private val listener: (x) -> Unit
) : BaseAdapter() {

	/**
	 * Every row uses one layout; the listener is handed to each holder to start a purchase.
	 */
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		return BoostViewHolder(t.a(parent, R.layout.item_package_boost), listener)
	}
}
