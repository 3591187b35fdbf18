/*
 * Registers a new account. The sign-up button validates the email, the password and the repeated
 * password, then opens a terms-and-conditions dialog under request code 101. Only when that dialog
 * returns RESULT_OK does onDialogResult read the fields and call LoginViewModel.apiRegister. It
 * observes that result to switch between the loading view and the controls. Success shows the
 * verify-email message and navigates to the email login screen, while any failure is passed to
 * showError.
 */
package com.fenvitix.gsc.ui.login

import ValidationPatterns
import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.gscworld.booyang.R
import com.fenvitix.gsc.ui.base.BaseFragment
import com.fenvitix.gsc.ui.common.ApiResult
import com.fenvitix.gsc.utils.getTextAsTrimmed
import com.fenvitix.gsc.utils.gone
import com.fenvitix.gsc.utils.hideKeyboard
import com.fenvitix.gsc.utils.makeLinksClickable
import com.fenvitix.gsc.utils.validate
import com.fenvitix.gsc.utils.visible
import kotlinx.android.synthetic.main.fragment_login_register.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class LoginRegisterFragment : BaseFragment() {

    val viewModel by viewModel<LoginViewModel>()

    override fun createObservers() {}

    override fun getLayoutResId(): Int = R.layout.fragment_login_register

    override fun initialize() {

    }

    override fun onPause() {
        super.onPause()

        controls.hideKeyboard()
    }

    override fun onDialogResult(requestCode: Int, resultCode: Int, bundle: Bundle?) {
        // Request code 101 must match the one given to showDialogForResult in modifyViews. Any
        // other code, or a dialog result other than RESULT_OK, does nothing.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // The credentials are read from the fields again here rather than carried through the
            // dialog's bundle.
            val email = this.email.getTextAsTrimmed()
            val password = this.password.getTextAsTrimmed()
            viewModel.apiRegister(email, password)
                .observe(this@LoginRegisterFragment, Observer {
                    when (it) {
                        is ApiResult.Success -> {
                            loadingView.hide()
                            controls.visible()
                            showMessage(R.string.login_need_verify_email)

                            // Registration does not finish the activity; it sends the user to the
                            // email login screen to sign in after verifying.
                            findNavController().navigate(LoginRegisterFragmentDirections.actionLoginRegisterToLoginEmail())
                        }

                        is ApiResult.Loading -> {
                            loadingView.show()
                            controls.gone()
                        }

                        is ApiResult.Failure -> {
                            loadingView.hide()
                            controls.visible()
                            // Unlike the login screen, every failure is handed to showError,
                            // including one whose exception is null.
                            showError(it.exception, null)
                        }
                    }
                })
        }
    }

    override fun modifyViews(view: View) {
        signup.setOnClickListener {
            if (validateInputs()) {
                controls.hideKeyboard()
                // The dialog's answer comes back through onDialogResult with this request code.
                showDialogForResult(LoginTermsAndConditionsDialog(), 101)
            }
        }

        privacy.makeLinksClickable()
        terms.makeLinksClickable()
    }

    private fun validateInputs(): Boolean {

        val emailCorrect = email.validate(
            R.string.validation_empty_email
        ) && email.validate(
            R.string.validation_invalid_email, ValidationPatterns.emailPattern
        )

        // Each && stage runs only if the previous one passed, so the repeat-password match is
        // checked only for a password that passes both password checks.
        val passwordCorrect = password.validate(
            R.string.validation_empty_password
        ) && password.validate(
            R.string.validation_password_format, ValidationPatterns.passwordPattern
        ) && repeatPassword.validate(
            R.string.validation_no_matching_passwords
        ) { it == password.getTextAsTrimmed() }
        // Both vals are computed before this line, so an invalid email does not skip the password
        // checks.
        return emailCorrect && passwordCorrect
    }

    companion object
}
