/*
 * Binds performance items into list rows, tints rows from an optional category's resource set and
 * loads images with Glide. Each holder shares the adapter's click listener and reports its adapter
 * position through PerfItemClickListener.
 */
package app.performances.list

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.paging.recycler.BaseViewHolder
import app.paging.recycler.PagingAdapter
import com.fenvitix.gsc.utils.formatDate
import com.fenvitix.gsc.utils.inflate
import com.fenvitix.gsc.utils.loadImage
import com.fenvitix.gsc.utils.setTextOrHide
import com.bumptech.glide.Glide
import com.gscworld.booyang.R
import com.fenvitix.gsc.data.model.Category
import com.fenvitix.gsc.ui.preview.PerfItem
import kotlinx.android.synthetic.main.item_performance.*

class PerformanceListAdapter(
    private val category: Category? = null,
    private val listener: (Int) -> Unit
) : PagingAdapter<PerfItem>() {
    class PerformanceViewHolder(
        itemView: View,
        private val category: Category? = null,
        val listener: (Int) -> Unit
    ) : BaseViewHolder<PerfItem>(itemView) {
        /**
         * This is null when no category is given, and then bind leaves the layout's default
         * background and text color.
         */
        private val resourceSet = category?.resourceSet

        override fun bind(item: PerfItem) {
            resourceSet?.let {
                constraintLayoutVideoInfo.background =
                    context.getDrawable(it.videoListBackground)
                videoItemUserName.setTextColor(
                    ContextCompat.getColor(
                        context,
                        it.colorRes
                    )
                )
            }

            videoItemTitle.text = item.title
            videoItemUserName.text = item.userName
            videoItemRank.setTextOrHide(item.rank?.toString())
            // The label is visible only when rank is non-null, so it tracks the rank value set
            // just above.
            videoItemRankLabel.visibility = if (item.rank != null) View.VISIBLE else View.GONE
            videoItemDate.text = item.date?.formatDate()

            // A placeholder drawable shows while the preview image loads.
            Glide.with(context)
                .load(item.imageUrl)
                .placeholder(R.drawable.ic_preview_placeholder)
                .into(videoItemImage)

            videoItemUserImage.loadImage(item.userImageUrl, R.drawable.ic_preview_placeholder)
            // A fresh listener is set on each bind. It reads adapterPosition at click time, so the
            // position stays current after items move.
            itemView.setOnClickListener(PerfItemClickListener(this))
        }
    }

    // Every row uses the item_performance layout with the adapter's category and listener.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<PerfItem> {
        return PerformanceViewHolder(
            parent.inflate(R.layout.item_performance),
            category,
            listener
        )
    }
}
