/*
 * Shows a confirmation dialog: the keep button calls onClose and the accept button dismisses with
 * Activity.RESULT_OK.
 */
package com.fenvitix.gsc.ui.settings

import android.app.Activity
import android.view.View
import com.gscworld.booyang.R
import com.fenvitix.gsc.ui.base.BaseDialog
import com.fenvitix.gsc.utils.action
import kotlinx.android.synthetic.main.dialog_base.*
import kotlinx.android.synthetic.main.dialog_lost_payment.*

class LostPaymentDialog : BaseDialog() {

    override fun modifyView(view: View) {
        dialogLostPaymentKeep.setOnClickListener {
            onClose()
        }
        dialogLostPaymentAccept.action { dismiss(Activity.RESULT_OK) }
        // Back-press cancel is turned off and the base layout's close view is hidden, leaving the
        // two buttons to close the dialog.
        isCancelable = false
        dialogCloseView.visibility = View.GONE
    }

    override val layoutResId: Int
        get() = R.layout.dialog_lost_payment

    companion object
}
