/*
 * Takes an email address from a user who is signed in without one, checks it on the device, and
 * passes it to the view model's updateUserEmail, whose result stream then drives the screen. While
 * the update loads, the form controls hide behind the loading view. On success the hosting
 * activity finishes with RESULT_OK. On failure the form returns with the error's message or a
 * fixed fallback text. No state is kept between presses, and each valid press starts a new request
 * and a new observation.
 */
package com.fenvitix.gsc.ui.login

import android.app.Activity
import android.util.Patterns
import android.view.View
import androidx.lifecycle.Observer
import app.ui.helper.SimpleResult
import com.fenvitix.gsc.ui.base.BaseFragment
import com.fenvitix.gsc.utils.getTextAsTrimmed
import com.fenvitix.gsc.utils.gone
import com.fenvitix.gsc.utils.hideKeyboard
import com.fenvitix.gsc.utils.validate
import com.fenvitix.gsc.utils.visible
import com.gscworld.booyang.R
import kotlinx.android.synthetic.main.fragment_login_unknown_email.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/** A user signed in without an email address gives one; once Firebase and the backend take it, sign-in ends. */
class LoginUnknownEmailFragment : BaseFragment() {

    val viewModel by viewModel<LoginViewModel>()

    override fun getLayoutResId(): Int = R.layout.fragment_login_unknown_email

    override fun initialize() {}

    override fun createObservers() {}

    override fun modifyViews(view: View) {
        send.setOnClickListener {
            // Both checks must pass, and && skips the pattern check whenever the emptiness check
            // fails, so at most one validation message comes from a press.
            if (email.validate(R.string.validation_empty_email) &&
                email.validate(R.string.validation_invalid_email, Patterns.EMAIL_ADDRESS)) {
                controls.hideKeyboard()
                // The trimmed text is what gets sent. Observing with viewLifecycleOwner stops the
                // updates once this view is destroyed.
                viewModel.updateUserEmail(email.getTextAsTrimmed()).observe(viewLifecycleOwner, Observer {
                    when (it) {
                        is SimpleResult.Loading -> { loadingView.show(); controls.gone() }
                        is SimpleResult.Success -> activity?.run {
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                        is SimpleResult.Failure -> {
                            loadingView.hide()
                            controls.visible()
                            showMessage(it.error?.message ?: getString(R.string.login_unknowm_email_post_error))
                        }
                    }
                })
            }
        }
    }
}
