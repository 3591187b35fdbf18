/*
 * Lays out the reactions screen's rows. An item with a comment uses the comment layout, and any
 * other item uses the reaction layout. One holder class binds both, since bind looks up the same
 * view ids in either layout. The holder is inner, so its bind can reach the two click listeners
 * given to the adapter.
 */
package com.fenvitix.gsc.ui.norraren.reactions

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.norraren.reactions.ReactionItem
import app.paging.recycler.BaseViewHolder
import app.paging.recycler.PagingAdapter
import com.fenvitix.gsc.utils.inflate
import com.gscworld.booyang.R

/**
 * The comment reacted to, then its reactions; a click on a row reacts, a long click reports it.
 */
class ReactionsAdapter(
    private val clickListener: ReactionClickListener,
    private val longClickListener: ReactionLongClickListener
) : PagingAdapter<ReactionItem>() {

    /**
     * An item that carries both a comment and a reaction is laid out as a comment.
     */
    override fun getItemViewType(position: Int) = if (getItem(position).comment != null) COMMENT else REACTION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ReactionViewHolder(parent.inflate(if (viewType == COMMENT) R.layout.item_comment else R.layout.item_reaction))

    inner class ReactionViewHolder(view: View) : BaseViewHolder<ReactionItem>(view) {
        override fun bind(item: ReactionItem) {
            // The comment is preferred over the reaction. An item with neither returns before any
            // view is touched, so a reused view keeps its old content.
            val comment = item.comment ?: item.reaction ?: return
            loadImage(containerView.findViewById<ImageView>(R.id.profileImage), comment.userImage, R.drawable.ic_preview_placeholder)
            containerView.findViewById<TextView>(R.id.interpreterName).text = comment.userName
            containerView.findViewById<TextView>(R.id.perfCreationDate).text = comment.date
            containerView.findViewById<TextView>(R.id.commentTextView).text = comment.text
            containerView.setOnClickListener { clickListener(item) }
            // The listener's Boolean becomes the view's consumed flag, so for an item with nothing
            // to report the long press is not consumed.
            containerView.setOnLongClickListener { longClickListener(item) }
        }
    }

    private companion object {
        const val COMMENT = 0
        const val REACTION = 1
    }
}
