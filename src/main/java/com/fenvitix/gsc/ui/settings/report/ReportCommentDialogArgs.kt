package com.fenvitix.gsc.ui.settings.report

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs

/**
 * The report dialog's arguments: the comment or reaction reported, and which of the two it is.
 */
class ReportCommentDialogArgs(val commentId: Int, val isReaction: Boolean) : NavArgs {

    /**
     * The keys must match those fromBundle reads.
     */
    fun toBundle() = bundleOf("commentId" to commentId, "isReaction" to isReaction)

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ReportCommentDialogArgs(bundle.getInt("commentId"), bundle.getBoolean("isReaction"))
    }
}
