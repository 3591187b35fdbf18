/*
 * Shows the paged user results in a recycler list. Each row is inflated from
 * item_competitor_search and bound to one ConnectionSearchItem, and a click on it goes to
 * CompetitorItemCallbacks.
 */
package com.fenvitix.gsc.ui.videosearch.users

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.paging.recycler.BaseViewHolder
import app.paging.recycler.PagingAdapter
import com.fenvitix.gsc.data.model.ConnectionSearchItem
import com.fenvitix.gsc.utils.inflate
import com.fenvitix.gsc.utils.loadImage
import com.gscworld.booyang.R

/**
 * The found users: picture and name; a click hands the user to [callbacks].
 */
class CompetitorSearchAdapter(private val callbacks: CompetitorItemCallbacks) : PagingAdapter<ConnectionSearchItem>() {

    /**
     * Every row uses the same layout, whatever the viewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ConnectionSearchItem> =
        CompetitorViewHolder(parent.inflate(R.layout.item_competitor_search))

    /**
     * An inner class, so each holder can reach the adapter's callbacks.
     */
    inner class CompetitorViewHolder(view: View) : BaseViewHolder<ConnectionSearchItem>(view) {
        override fun bind(item: ConnectionSearchItem) {
            containerView.findViewById<ImageView>(R.id.competitorImage).loadImage(item.profilePicture, R.drawable.ic_preview_placeholder)
            containerView.findViewById<TextView>(R.id.competitorName).text = item.currentName.nick
            // The listener is set again on each bind, so a recycled row reports the item it shows
            // now.
            containerView.setOnClickListener { callbacks(item) }
        }
    }
}
