/*
 * Checks the typed address, then asks the view model for a reset and follows its result: a loading
 * view while the call runs, a message and a step back on success, and the form again with the
 * error on failure.
 */
package com.fenvitix.gsc.ui.login

import android.util.Patterns
import android.view.View
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.fenvitix.gsc.ui.base.BaseFragment
import com.fenvitix.gsc.ui.common.ApiResult
import com.fenvitix.gsc.utils.getTextAsTrimmed
import com.fenvitix.gsc.utils.gone
import com.fenvitix.gsc.utils.hideKeyboard
import com.fenvitix.gsc.utils.validate
import com.fenvitix.gsc.utils.visible
import com.gscworld.booyang.R
import kotlinx.android.synthetic.main.fragment_login_reset_pass.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Mails a password-reset link to the address given, then goes back to the email login. */
class LoginResetPassFragment : BaseFragment() {

    val viewModel by viewModel<LoginViewModel>()

    override fun getLayoutResId(): Int = R.layout.fragment_login_reset_pass

    override fun initialize() {}

    override fun createObservers() {}

    override fun modifyViews(view: View) {
        send.setOnClickListener {
            // The && stops at the first failing check, so the pattern check runs only once the
            // field is not empty, and the request goes out only when both checks pass.
            if (email.validate(R.string.validation_empty_email) &&
                email.validate(R.string.validation_invalid_email, Patterns.EMAIL_ADDRESS)) {
                controls.hideKeyboard()
                // Each click observes a new LiveData tied to the view's lifecycle, so its observer
                // stops when the view is destroyed.
                viewModel.resetPassword(email.getTextAsTrimmed()).observe(viewLifecycleOwner, Observer {
                    when (it) {
                        is ApiResult.Loading -> { loadingView.show(); controls.gone() }
                        is ApiResult.Success -> {
                            showMessage(R.string.login_reset_pass_sent)
                            // The loading view is not hidden here, because the screen is being
                            // left.
                            findNavController().navigateUp()
                        }
                        is ApiResult.Failure -> {
                            loadingView.hide()
                            controls.visible()
                            // No request code applies here, so null goes along with the exception.
                            showError(it.exception, null)
                        }
                    }
                })
            }
        }
    }
}
