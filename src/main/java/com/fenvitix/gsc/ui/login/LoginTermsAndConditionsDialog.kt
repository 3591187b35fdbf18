package com.fenvitix.gsc.ui.login

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.fenvitix.gsc.ui.base.BaseDialog
import com.fenvitix.gsc.utils.makeLinksClickable
import com.gscworld.booyang.R

/**
 * The terms and the privacy policy to accept before an account is made or used: accepting reports RESULT_OK to
 * the fragment that opened it; closing it reports nothing accepted.
 */
class LoginTermsAndConditionsDialog : BaseDialog() {

    override val layoutResId = R.layout.dialog_login_terms

    override fun modifyView(view: View) {
        // The terms text holds links that open when tapped.
        view.findViewById<TextView>(R.id.terms).makeLinksClickable()
        // Only this button reports RESULT_OK. Closing the dialog any other way reports nothing
        // accepted.
        view.findViewById<View>(R.id.dialogButton).setOnClickListener { dismiss(Activity.RESULT_OK) }
    }
}
