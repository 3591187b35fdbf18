/*
 * Shows a dialog where the user picks a reason for reporting a comment, then returns that choice
 * to the caller. When the view is ready, the radio group is filled with one button per comment
 * reason, and the first one is preselected. The title switches between the reaction and comment
 * wording. Pressing send looks up the checked button and closes the dialog with RESULT_OK, passing
 * a bundle that holds the comment id and the chosen ReportReasonType.
 */
package com.fenvitix.gsc.ui.settings.report

import android.app.Activity
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.forEach
import androidx.navigation.fragment.navArgs
import com.gscworld.booyang.R
import com.fenvitix.gsc.data.model.ReportReasonType
import com.fenvitix.gsc.data.model.ReportType
import com.fenvitix.gsc.ui.base.BaseDialog
import com.fenvitix.gsc.utils.dpToPx

/**
 * Dialog for reporting inappropriate comment
 */
class ReportCommentDialog : BaseDialog() {

    /**
     * Read from the fragment arguments, which either the navigation graph or newInstance fills in.
     */
    private val navArgs: ReportCommentDialogArgs by navArgs()

    override val layoutResId = R.layout.dialog_report_comment

    override fun modifyView(view: View) {
        // Clears the group so it ends up holding only the generated reason buttons.
        requireView().findViewById<RadioGroup>(R.id.reportCommentTypeGroup).removeAllViews()

        ReportReasonType.getReasonsForType(ReportType.COMMENT).forEachIndexed { index, type ->
            RadioButton(ContextThemeWrapper(context, R.style.AppTheme_RadioButton)).apply {
                // A unique id is needed because the send handler matches children against
                // checkedRadioButtonId.
                id = View.generateViewId()
                setText(type.message)
                // 16 dp, top and bottom
                setPadding(0, requireContext().dpToPx(16), 0, requireContext().dpToPx(16))
                setTextAppearance(R.style.AppTheme_TextValue_Dark)
                buttonTintList = ContextCompat.getColorStateList(view.context, R.color.colorAccent)
                // The reason object is kept on the view so the send handler can read it back with
                // a cast.
                tag = type
            }.also {
                requireView().findViewById<RadioGroup>(R.id.reportCommentTypeGroup).addView(it)
                // Preselecting the first reason means send always finds a match when there is at
                // least one reason. With an empty list nothing is checked, and send does nothing.
                if (index == 0) requireView().findViewById<RadioGroup>(R.id.reportCommentTypeGroup).check(it.id)
            }
        }

        requireView().findViewById<TextView>(R.id.reportCommentTitle).setText(
            if (navArgs.isReaction) R.string.reactions_report_dialog_title else R.string.report_comment_title
        )

        requireView().findViewById<TextView>(R.id.reportCommentSend).setOnClickListener {
            // When no button is checked, checkedRadioButtonId is -1, so no child matches and the
            // dialog stays open.
            requireView().findViewById<RadioGroup>(R.id.reportCommentTypeGroup).forEach { button ->
                if (button.id == requireView().findViewById<RadioGroup>(R.id.reportCommentTypeGroup).checkedRadioButtonId) {
                    dismiss(Activity.RESULT_OK,
                        bundleOf(
                            "commentId" to navArgs.commentId,
                            "commentType" to button.tag as ReportReasonType
                        )
                    )
                }
            }
        }
    }

    companion object {

        /**
         * Creates the dialog outside navigation, putting the arguments in the same bundle form
         * that navArgs reads.
         */
        fun newInstance(commentId: Int, isReaction: Boolean) = ReportCommentDialog()
            .apply {
                arguments = ReportCommentDialogArgs(commentId, isReaction).toBundle()
                }
    }
}
