package com.fenvitix.gsc.ui.norraren.reactions

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs
import com.fenvitix.gsc.ui.norraren.detail.CommentItem

/**
 * The reactions screen's arguments: the comment whose reactions show ([commentId] is its id), and whether the dialog
 * to add one opens at once.
 */
class ReactionsFragmentArgs(val comment: CommentItem, val autoAddReaction: Boolean = false) : NavArgs {

    val commentId get() = comment.id

    /**
     * The keys must match those that fromBundle reads.
     */
    fun toBundle() = bundleOf("comment" to comment, "autoAddReaction" to autoAddReaction)

    companion object {
        // A bundle without "comment" throws. A missing autoAddReaction reads as false.
        @JvmStatic
        fun fromBundle(bundle: Bundle) =
            ReactionsFragmentArgs(bundle.getParcelable("comment")!!, bundle.getBoolean("autoAddReaction"))
    }
}
