package app.norraren.reactions

import com.fenvitix.gsc.ui.norraren.detail.CommentItem

/**
 * A row of the reactions list: the comment reacted to (the first row), or one reaction.
 */
data class ReactionItem(val comment: CommentItem? = null, val reaction: CommentItem? = null)
