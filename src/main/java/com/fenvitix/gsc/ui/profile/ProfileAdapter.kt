/*
 * Renders the profile screen's items. Position 0 shows the user's picture, nick and collected
 * views. Every later position shows a Top-9 block whose entry views are inflated into a
 * LinearLayout on each bind. The removable flag and the onRemove callback given to the constructor
 * reach each entry's remove button through the inner TopListHolder.
 */
package com.fenvitix.gsc.ui.profile

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.di.ViewIds
import app.paging.recycler.BaseViewHolder
import app.paging.recycler.PagingAdapter
import com.fenvitix.gsc.ui.top9.list.TopListItem
import com.fenvitix.gsc.ui.top9.list.TopListPerformanceItem
import com.fenvitix.gsc.utils.format
import com.fenvitix.gsc.utils.inflate
import com.fenvitix.gsc.utils.loadImage
import com.fenvitix.gsc.utils.show
import com.gscworld.booyang.R

/**
 * The profile's rows as [app.toplist.viewmodel.TopListViewModel] loads them: the user first, then
 * their Top-9 list, whose entries [onRemove] removes when [removable].
 */
class ProfileAdapter(
    private val removable: Boolean,
    private val onRemove: (TopListPerformanceItem, Int) -> Unit
) : PagingAdapter<TopListItem>() {

    /**
     * The view type is the position itself, so only position 0 gets the user holder, and a holder
     * is never reused for an item at another position.
     */
    override fun getItemViewType(position: Int) = position

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<TopListItem> =
        if (viewType == 0) UserHolder(parent.inflate(R.layout.item_profile_user)) else TopListHolder(parent.inflate(R.layout.item_profile_top9))

    private class UserHolder(view: View) : BaseViewHolder<TopListItem>(view) {
        override fun bind(item: TopListItem) {
            // A null profile leaves the nick text null.
            itemView.findViewById<ImageView>(ViewIds.topUserImage).loadImage(item.profile?.profilePicture)
            itemView.findViewById<TextView>(ViewIds.topUserNick).text = item.profile?.currentName?.nick
            itemView.findViewById<TextView>(ViewIds.topUserCollectedViews).text =
                getQuantityString(R.plurals.views_count, item.collectedViews, item.collectedViews.format())
        }
    }

    /**
     * This holder is inner so that it can read removable and onRemove.
     */
    private inner class TopListHolder(view: View) : BaseViewHolder<TopListItem>(view) {
        override fun bind(item: TopListItem) {
            val entries = itemView.findViewById<LinearLayout>(R.id.topListEntries)
            // The old entry views are cleared first, because a rebound holder still holds the
            // entries of the item it showed before.
            entries.removeAllViews()
            item.items.orEmpty().forEachIndexed { position, entry ->
                entries.addView(entries.inflate(R.layout.item_top9_entry).apply {
                    loadImage(findViewById(ViewIds.topVideoImage), entry.thumbnail)
                    findViewById<TextView>(ViewIds.topVideoTitle).text = entry.title
                    findViewById<TextView>(ViewIds.topVideoCategory).text = getString(entry.category.stringRes)
                    findViewById<TextView>(ViewIds.topVideoViews).text = getQuantityString(R.plurals.views_count, entry.views, entry.views.format())
                    findViewById<View>(ViewIds.removeButton).apply {
                        show(removable)
                        // The callback gets the entry's index in item.items, captured for that
                        // entry; for the third entry this is 2.
                        setOnClickListener { onRemove(entry, position) }
                    }
                })
            }
        }
    }
}
