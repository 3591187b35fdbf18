/*
 * The classes in HeaderListeners forward clicks here through HeaderViewHolder.listener, passing
 * the bound Header where the action needs one.
 */
package app.perf.detail.comments

import com.fenvitix.gsc.ui.norraren.detail.CommentItem
import com.fenvitix.gsc.ui.preview.PerfItem

/**
 * What the detail's header reports to its screen.
 */
interface CommentListener {
    fun onHeaderClick(header: Header)
    fun onTagClick(tag: String)
    fun onAddCommentClick()
    fun onVideoClick(videos: List<PerfItem>, position: Int)
    fun onVoteClick(header: Header)
    fun onVotePlusClick()
    fun onNeedMoreClick()
    fun onCommentClick(comment: CommentItem)
    fun onAddToTop9Click(header: Header)
}
