/*
 * Handles email-and-password sign-in. The log-in button validates both fields, then observes the
 * result of LoginViewModel.apiLogin and switches between a loading view and the input controls as
 * results arrive. On success the hosting activity finishes with RESULT_OK, unless the view model
 * has no Firebase user, in which case the user is asked to verify their email. The sign-up and
 * forgotten-password buttons navigate to other login destinations, and the keyboard is hidden
 * whenever the fragment pauses.
 */
package com.fenvitix.gsc.ui.login

import android.app.Activity
import android.util.Patterns
import android.view.View
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.gscworld.booyang.R
import com.fenvitix.gsc.data.api.error.ErrorType
import com.fenvitix.gsc.ui.base.BaseFragment
import com.fenvitix.gsc.ui.common.ApiResult
import com.fenvitix.gsc.utils.getTextAsTrimmed
import com.fenvitix.gsc.utils.gone
import com.fenvitix.gsc.utils.hideKeyboard
import com.fenvitix.gsc.utils.makeLinksClickable
import com.fenvitix.gsc.utils.validate
import com.fenvitix.gsc.utils.visible
import kotlinx.android.synthetic.main.fragment_login_email.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class LoginEmailFragment : BaseFragment() {

    /**
     * A Koin-provided LoginViewModel for this fragment, used both for the login call and for
     * reading the Firebase user afterwards.
     */
    val viewModel by viewModel<LoginViewModel>()

    override fun createObservers() {

    }


    override fun getLayoutResId(): Int = R.layout.fragment_login_email

    override fun initialize() {

    }

    override fun onPause() {
        super.onPause()

        // Hides the keyboard so it does not stay open when the fragment leaves the foreground.
        controls.hideKeyboard()
    }

    override fun modifyViews(view: View) {
        logIn.setOnClickListener {
            if (validateInputs()) {
                controls.hideKeyboard()
                val email = this.email.getTextAsTrimmed()
                val password = this.password.getTextAsTrimmed()

                // Each valid tap starts a new login call and attaches a new observer tied to this
                // fragment's lifecycle.
                viewModel.apiLogin(email, password)
                    .observe(this@LoginEmailFragment, Observer {
                        when(it) {
                            is ApiResult.Success -> {
                                loadingView.hide()
                                controls.visible()

                                // A successful API login with no user from getFirebaseUser keeps
                                // this screen open and only shows the verify-email message.
                                if (viewModel.getFirebaseUser() == null)
                                    showMessage(R.string.login_need_verify_email)
                                else {
                                    activity?.run {
                                        setResult(Activity.RESULT_OK)
                                        finish()
                                    }
                                }
                            }
                            is ApiResult.Loading ->{
                                loadingView.show()
                                controls.gone()
                            }

                            is ApiResult.Failure -> {
                                loadingView.hide()
                                controls.visible()
                                // Disabled users get no error message here
                                if(it.exception != null && it.exception?.errorType != ErrorType.DISABLED_USER)
                                    // A failure with a null exception is also silent.
                                    showError(it.exception, null)
                            }
                        }
                    })
            }
        }

        signUp.setOnClickListener {
            findNavController().navigate(LoginEmailFragmentDirections.actionLoginEmailToLoginRegister())
        }

        forgottenPass.setOnClickListener {
            findNavController().navigate(LoginEmailFragmentDirections.actionLoginEmailToLoginResetPass())
        }

        privacy.makeLinksClickable()
        terms.makeLinksClickable()
    }

    private fun validateInputs(): Boolean {
        // The pattern check runs only when the first check passes, because && short-circuits.
        val emailCorrect = email.validate(
            R.string.validation_empty_email
        ) && email.validate(
            R.string.validation_invalid_email
        ) { Patterns.EMAIL_ADDRESS.matcher(it).matches() }

        val passwordCorrect = password.validate(
            R.string.validation_empty_password
        )

        // Both vals are evaluated before this line, so the email and password fields are each
        // validated on every tap, whichever one fails.
        return emailCorrect and passwordCorrect
    }
}
