/*
 * Changes the user's password. A click first validates the three fields, then calls changePassword
 * with the trimmed old and new passwords and observes the result. The button stays disabled while
 * the request loads. On success, a message is shown and the screen goes back; on failure, the
 * error is shown.
 */
package com.fenvitix.gsc.ui.settings.password

import ValidationPatterns
import android.view.View
import androidx.navigation.fragment.findNavController
import app.settings.account.details.AccountDetailsViewModel
import com.fenvitix.gsc.ui.base.BaseFragment
import com.fenvitix.gsc.ui.common.ApiResult
import com.fenvitix.gsc.utils.getTextAsTrimmed
import com.fenvitix.gsc.utils.hideKeyboard
import com.fenvitix.gsc.utils.validate
import com.gscworld.booyang.R
import kotlinx.android.synthetic.main.fragment_password_change.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The password page: the old password, and the new one twice.
 */
class PasswordChangeFragment : BaseFragment() {

    private val viewModel: AccountDetailsViewModel by viewModel()

    override fun getLayoutResId() = R.layout.fragment_password_change

    override fun initialize() {}

    override fun modifyViews(view: View) {
        passwordChangeButton.setOnClickListener {
            // Nothing is sent while any field is invalid.
            if (!validateInputs()) return@setOnClickListener
            it.hideKeyboard()
            viewModel.changePassword(passwordChangeOldPassword.getTextAsTrimmed(), passwordChangePassword.getTextAsTrimmed())
                .observe(viewLifecycleOwner) { result ->
                    passwordChangeButton.isEnabled = result !is ApiResult.Loading
                    when (result) {
                        is ApiResult.Success -> {
                            showMessage(R.string.password_changed)
                            findNavController().navigateUp()
                        }
                        is ApiResult.Failure -> showError(result.exception, null)
                        else -> {}
                    }
                }
        }
    }

    private fun validateInputs(): Boolean {
        val oldCorrect = passwordChangeOldPassword.validate(R.string.validation_empty_password)
        // Because && short-circuits, the confirmation is checked only after the new password
        // matches the pattern; it must equal the trimmed new password.
        val newCorrect = passwordChangePassword.validate(R.string.validation_password_format, ValidationPatterns.passwordPattern) &&
            passwordChangePasswordConfirm.validate(R.string.validation_no_matching_passwords) { it == passwordChangePassword.getTextAsTrimmed() }
        // The old password is validated in its own statement, so its error shows even when the new
        // password fails too.
        return oldCorrect && newCorrect
    }

    override fun createObservers() {}
}
