/*
 * Asks the user to confirm deleting a video. Cancel closes the dialog through onClose, and
 * confirming dismisses it with RESULT_OK and a result bundle.
 */
package com.fenvitix.gsc.ui.myvideos

import android.app.Activity
import android.view.View
import androidx.core.os.bundleOf
import com.gscworld.booyang.R
import com.fenvitix.gsc.ui.base.BaseDialog
import com.fenvitix.gsc.utils.onSafeClick
import kotlinx.android.synthetic.main.dialog_delete_video.*

class DeleteVideoDialog : BaseDialog() {
    override val layoutResId: Int
        get() = R.layout.dialog_delete_video

    override fun modifyView(view: View) {
        dialogCancel.setOnClickListener {
            onClose()
        }

        // Confirming hands the id of the video to delete back to the caller.
        dialogButton.onSafeClick {
            // If the dialog was opened without arguments, the result bundle still has the "id"
            // key, but its value is null.
            dismiss(Activity.RESULT_OK, bundleOf("id" to arguments?.get("id")))
        }
    }

    companion object
}
