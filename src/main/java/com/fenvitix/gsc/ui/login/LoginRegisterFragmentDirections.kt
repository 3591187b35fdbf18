/*
 * Builds the one navigation action, with no arguments, that leads from registration back to the
 * email login.
 */
package com.fenvitix.gsc.ui.login

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.gscworld.booyang.R

/** The actions of login_nav's loginRegister. */
class LoginRegisterFragmentDirections private constructor() {
    companion object {
        fun actionLoginRegisterToLoginEmail(): NavDirections = ActionOnlyNavDirections(R.id.action_loginRegister_to_loginEmail)
    }
}
