/*
 * Shows performances as a paged recycler list with a row layout chosen by the caller. Each row
 * loads its preview image with a placeholder and reports clicks with the item and its adapter
 * position. Callers pass plain lists through submitItems, which copies them into a mutable list
 * for the paging adapter.
 */
package ui.preview

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import app.di.ViewIds
import app.paging.recycler.BaseViewHolder
import app.paging.recycler.PagingAdapter
import com.fenvitix.gsc.ui.preview.PerfItem
import com.fenvitix.gsc.utils.inflate
import com.fenvitix.gsc.utils.loadImage
import com.gscworld.booyang.R

/**
 * A row of performances, each in [layout] (by default the feed's tile); a click reports the performance and its
 * position. [scrollPosition] keeps the row's first visible position.
 */
class PerfListAdapter(
    @LayoutRes private val layout: Int = R.layout.item_preview_performance, private val callbacks: (PerfItem, Int) -> Unit
) : PagingAdapter<PerfItem>() {

    var scrollPosition = 0

    /**
     * A List and a MutableList parameter share one JVM signature, so this overload needs its own
     * JVM name; a null list stays null.
     */
    @JvmName("submitItems")
    fun submitList(list: List<PerfItem>?) = submitList(list?.toMutableList())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<PerfItem> =
        PerfViewHolder(parent.inflate(layout))

    inner class PerfViewHolder(view: View) : BaseViewHolder<PerfItem>(view) {
        init {
            // The listener is set once per holder and reads the position at click time, so it
            // follows moves made after binding.
            view.setOnClickListener { callbacks(getItem(adapterPosition), adapterPosition) }
        }

        override fun bind(item: PerfItem) {
            itemView.findViewById<ImageView>(ViewIds.videoItemImage).loadImage(item.imageUrl, R.drawable.ic_preview_placeholder)
            itemView.findViewById<TextView>(ViewIds.videoItemTitle).text = item.title
            itemView.findViewById<TextView>(ViewIds.videoItemUserName).text = item.userName
        }
    }
}
