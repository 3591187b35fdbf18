package com.fenvitix.gsc.ui.norraren.reactions

import app.norraren.reactions.ReactionItem

/**
 * A long click on a row reports its comment or reaction.
 */
class ReactionLongClickListener(private val fragment: ReactionsFragment) : (ReactionItem) -> Boolean {
    override fun invoke(item: ReactionItem): Boolean {
        // A row holding neither a comment nor a reaction returns false, so the long click is not
        // consumed.
        val comment = item.comment ?: item.reaction ?: return false
        // True marks a reaction, and false marks the comment.
        fragment.report(comment.id, item.reaction != null)
        return true
    }
}
