/*
 * Supplies navigation actions from the login welcome screen to the email, register and
 * unknown-email screens, each an argument-free NavDirections wrapping one action id.
 */
package app.login

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.gscworld.booyang.R

/**
 * The private constructor means callers use only the companion functions and never create an
 * instance.
 */
class LoginWelcomeFragmentDirections private constructor() {

    companion object {
        fun actionLoginWelcomeToLoginEmail(): NavDirections = ActionOnlyNavDirections(R.id.action_loginWelcome_to_loginEmail)

        fun actionLoginWelcomeToLoginRegister(): NavDirections = ActionOnlyNavDirections(R.id.action_loginWelcome_to_loginRegister)

        fun actionLoginWelcomeToLoginUnknownEmail(): NavDirections = ActionOnlyNavDirections(R.id.action_loginWelcome_to_loginUnknownEmail)
    }
}
