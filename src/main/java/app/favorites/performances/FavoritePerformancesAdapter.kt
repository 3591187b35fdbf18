/*
 * Adapter and view holder for favourite performances. The holder binds the preview, title and
 * performer, and sets its click listeners on each bind. Its onPerformanceClick turns a performance
 * id into a row position for show, while onRemoveClick passes the id straight to remove.
 */
package app.favorites.performances

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.paging.recycler.BaseViewHolder
import app.paging.recycler.PagingAdapter
import com.fenvitix.gsc.utils.inflate
import com.gscworld.booyang.R

/**
 * The favourite performances: a tap hands [show] the row's position, remove hands [remove] the
 * performance's id.
 */
class FavoritePerformancesAdapter(
    private val show: (Int) -> Unit,
    private val remove: (Int) -> Unit
) : PagingAdapter<FavoritePerformanceItem>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<FavoritePerformanceItem> =
        FavoriteViewHolder(parent.inflate(R.layout.item_favorite_performance), this)

    /** The position of the performance [performanceId] among the rows. */
    fun positionOf(performanceId: Int) = (0 until itemCount).indexOfFirst { getItem(it).performanceId == performanceId }

    fun onShow(position: Int) = show(position)

    fun onRemove(performanceId: Int) = remove(performanceId)
}

/**
 * A favourite performance: preview, title and performer, and its remove button.
 */
class FavoriteViewHolder(view: View, private val adapter: FavoritePerformancesAdapter) : BaseViewHolder<FavoritePerformanceItem>(view) {
    /**
     * Replaced on every bind, so a recycled holder reports the item it last bound; currentItem
     * throws if called before the first bind.
     */
    private var item: FavoritePerformanceItem? = null

    override fun bind(item: FavoritePerformanceItem) {
        this.item = item
        loadImage(containerView.findViewById<ImageView>(R.id.videoItemImage), item.previewUri, R.drawable.ic_preview_placeholder)
        containerView.findViewById<TextView>(R.id.videoItemTitle).text = item.title
        containerView.findViewById<TextView>(R.id.videoItemUserName).text = item.competitorName
        // Both listeners are created anew on each bind, so they follow the item now shown.
        containerView.setOnClickListener(PerformanceClickListener(this, item))
        containerView.findViewById<View>(R.id.removeButton).setOnClickListener(RemoveFavoriteClickListener(this))
    }

    fun currentItem(): FavoritePerformanceItem = item!!

    fun onPerformanceClick(performanceId: Int) = adapter.onShow(adapter.positionOf(performanceId))

    fun onRemoveClick(item: FavoritePerformanceItem) = adapter.onRemove(item.performanceId)
}
