/*
 * Shows a performance detail as one list. Rows that carry a header get the header holder, and all
 * others get the comment holder. submitList replaces the whole list with a copy and redraws every
 * row, so callers must pass the full list each time. The listener receives both header actions and
 * comment clicks, while isOwner is only passed on to the header holder.
 */
package com.fenvitix.gsc.ui.norraren.detail

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di.ViewIds
import app.paging.recycler.BaseViewHolder
import app.perf.detail.comments.CommentListener
import app.perf.detail.comments.HeaderViewHolder
import app.perf.detail.comments.NorraRenItem
import com.fenvitix.gsc.utils.inflate
import com.gscworld.booyang.R

/**
 * The detail's rows: the performance's header, then its comments.
 */
class NorraRenAdapter(private val listener: CommentListener, private val isOwner: Boolean) :
    RecyclerView.Adapter<BaseViewHolder<Any>>() {

    private var items: List<NorraRenItem> = emptyList()

    fun submitList(list: List<NorraRenItem>) {
        // toList makes a copy, so later changes to the caller's list cannot alter rows already
        // counted. notifyDataSetChanged redraws every row because no diff is computed.
        items = list.toList()
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * A row's type depends only on whether header is set, so an item carrying both a header and a
     * comment is drawn as a header.
     */
    override fun getItemViewType(position: Int) = if (items[position].header != null) HEADER else COMMENT

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Any> =
        if (viewType == HEADER) HeaderViewHolder(parent.inflate(R.layout.item_perf_detail_header), listener, isOwner)
        else CommentRowHolder(parent.inflate(R.layout.item_comment), listener)

    override fun onBindViewHolder(holder: BaseViewHolder<Any>, position: Int) = holder.bind(items[position])

    /**
     * Gives each holder the chance to stop its animation through cancelAnimation before its view
     * is reused.
     */
    override fun onViewRecycled(holder: BaseViewHolder<Any>) = holder.cancelAnimation()

    private class CommentRowHolder(view: View, private val listener: CommentListener) : BaseViewHolder<Any>(view) {
        override fun bind(item: Any) {
            // A row without a comment returns before touching any view, so it keeps whatever it
            // showed when last bound.
            val comment = (item as NorraRenItem).comment ?: return
            loadImage(itemView.findViewById<ImageView>(ViewIds.profileImage), comment.userImage, R.drawable.ic_preview_placeholder)
            itemView.findViewById<TextView>(ViewIds.interpreterName).text = comment.userName
            itemView.findViewById<TextView>(ViewIds.perfCreationDate).text = comment.date
            itemView.findViewById<TextView>(ViewIds.commentTextView).text = comment.text
            // Each bind replaces the click listener, so a reused row reports its current comment.
            itemView.setOnClickListener { listener.onCommentClick(comment) }
        }
    }

    private companion object {
        const val HEADER = 0
        const val COMMENT = 1
    }
}
