/*
 * Builds the two navigation actions, neither with arguments, that lead from the email login to
 * registration and to the password reset.
 */
package com.fenvitix.gsc.ui.login

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.gscworld.booyang.R

/** The actions of login_nav's loginEmail. */
class LoginEmailFragmentDirections private constructor() {
    companion object {
        /**
         * Carries no arguments; the destination comes from the action id alone.
         */
        fun actionLoginEmailToLoginRegister(): NavDirections = ActionOnlyNavDirections(R.id.action_loginEmail_to_loginRegister)

        fun actionLoginEmailToLoginResetPass(): NavDirections = ActionOnlyNavDirections(R.id.action_loginEmail_to_loginResetPass)
    }
}
