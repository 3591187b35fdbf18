/*
 * Creates boost package rows for a list, inflating the boost item layout and giving each holder
 * the callback that its buy button fires.
 */
package app.buy.boost

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.paging.recycler.BaseAdapter
import com.gscworld.booyang.R
import billing.client.SkuDetails
import com.fenvitix.gsc.utils.inflate

class BoostAdapter(
	private val listener: (SkuDetails) -> Unit
) : BaseAdapter() {

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		// Each holder gets the same listener, which runs when any row's buy button is clicked.
		return BoostViewHolder(parent.inflate(R.layout.item_package_boost), listener)
	}
}
