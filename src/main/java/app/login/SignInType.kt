/*
 * Lists the sign-in methods, pairing each with the provider id string that Firebase Auth reports
 * for that method.
 */
package app.login

import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.PhoneAuthProvider

enum class SignInType(val provider: String) {
    PASSWORD(EmailAuthProvider.PROVIDER_ID),
    FACEBOOK(FacebookAuthProvider.PROVIDER_ID),
    GOOGLE(GoogleAuthProvider.PROVIDER_ID),
    PHONE(PhoneAuthProvider.PROVIDER_ID),
    /**
     * There is no Firebase provider constant for this case, so a literal string is used.
     */
    ANONYMOUS("anonymous");

    /**
     * The empty companion lets extension functions be declared on SignInType itself.
     */
    companion object
}
