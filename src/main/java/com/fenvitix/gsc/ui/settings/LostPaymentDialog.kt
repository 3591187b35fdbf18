package com.fenvitix.gsc.ui.settings

import android.app.Activity
import android.view.View
import com.gscworld.booyang.R
import com.fenvitix.gsc.ui.base.BaseDialog
import f.h.a.d.f.n.t
import kotlinx.android.synthetic.main.dialog_lost_payment.*

class LostPaymentDialog : BaseDialog() {

    override fun modifyView(view: View) {
        dialogLostPaymentKeep.setOnClickListener {
            onClose()
        }
        // Accept dismisses with RESULT_OK, while keep goes through onClose.
        t.a(dialogLostPaymentAccept) { dismissWithResult(Activity.RESULT_OK) }
        isCancelable = false
        dialogCloseView.visibility = View.GONE
    }

    override val layoutResId: Int
        get() = R.layout.dialog_lost_payment

    companion object
}
