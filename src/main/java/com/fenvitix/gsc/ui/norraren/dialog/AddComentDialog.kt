/*
 * Collects one line of text for either a comment or a reaction, chosen by the isReaction argument,
 * which only changes the header title. Each text change enables Done only when the trimmed text is
 * non-empty and recolours it to match. Pressing Done hides the keyboard and dismisses with
 * RESULT_OK, putting the trimmed text in the result bundle under ARGUMENT_COMMENT.
 */
package com.fenvitix.gsc.ui.norraren.dialog

import android.app.Activity
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.getSystemService
import androidx.core.os.bundleOf
import com.gscworld.booyang.R
import com.fenvitix.gsc.ui.base.BaseDialog
import com.fenvitix.gsc.utils.addTextChangedListener
import com.fenvitix.gsc.utils.getCompatColor
import com.fenvitix.gsc.utils.hideKeyboard
import kotlinx.android.synthetic.main.dialog_add_comment.*

class AddComentDialog : BaseDialog() {

    override val layoutResId: Int
        get() = R.layout.dialog_add_comment

    override fun modifyView(view: View) {
        // Without arguments the dialog falls back to the comment title.
        val isReaction = arguments?.getBoolean("isReaction") ?: false
        addCommentHeader.setText(if (isReaction) R.string.reactions_add_reaction_dialog_title else R.string.add_comment_dialog_title)

        addCommentDone.setOnClickListener {
            addCommentInput.hideKeyboard()
            // Trimming matches the check in the text listener, so "  hi " is returned as "hi".
            val comment = addCommentInput.text.trim().toString()

            dismiss(
                Activity.RESULT_OK,
                bundleOf(ARGUMENT_COMMENT to comment)
            )
        }

        // show keyboard
        addCommentInput.post {
            // Posting delays this until the view is attached; the service lookup may return null,
            // so the request is skipped then.
            val inputManager = addCommentInput.context.getSystemService<InputMethodManager>()
            inputManager?.showSoftInput(addCommentInput, 0)
            addCommentInput.requestFocus()
        }
        addCommentInput.addTextChangedListener {
            val isValidComment = it.trim().isNotEmpty()
            addCommentDone.isEnabled = isValidComment
            // The colour is read from the isEnabled value set just above, so the two always agree.
            addCommentDone.setTextColor(addCommentDone.context.getCompatColor(if (addCommentDone.isEnabled) R.color.colorAccent else R.color.colorAccentDark))
        }
    }

    companion object {

        /**
         * Key the caller reads the entered text from in its dialog result bundle.
         */
        const val ARGUMENT_COMMENT = "COMMENT"

        /**
         *
         * Instantiate new AddComment Dialog with required argument @param isReaction
         */
        fun newInstance(isReaction: Boolean) = AddComentDialog().apply {
            arguments = bundleOf("isReaction" to isReaction)
        }
    }
}
