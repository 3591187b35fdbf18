// Stand-in for Firebase Auth's AuthCredential and the Email/Facebook/Google/Phone auth providers
// (com.google.firebase.auth, not served). A provider credential carries the user's token at that provider.
package com.google.firebase.auth

/** Proof of a sign-in at [provider], checked by FirebaseAuth.signInWithCredential. */
open class AuthCredential internal constructor(
    val provider: String,
    internal val token: String
)

/** An email and password, for FirebaseUser.reauthenticate. */
class EmailAuthCredential internal constructor(val email: String, password: String) : AuthCredential(EmailAuthProvider.PROVIDER_ID, password)

object EmailAuthProvider {
    const val PROVIDER_ID = "password"

    @JvmStatic
    fun getCredential(email: String, password: String): AuthCredential = EmailAuthCredential(email, password)
}

object FacebookAuthProvider {
    const val PROVIDER_ID = "facebook.com"

    @JvmStatic
    fun getCredential(accessToken: String): AuthCredential = AuthCredential(PROVIDER_ID, accessToken)
}

object GoogleAuthProvider {
    const val PROVIDER_ID = "google.com"

    /**
     * When both tokens are given, only the idToken is kept, while Firebase's credential carries
     * both.
     */
    @JvmStatic
    fun getCredential(idToken: String?, accessToken: String?): AuthCredential =
        AuthCredential(PROVIDER_ID, requireNotNull(idToken ?: accessToken) { "Must specify an idToken or an accessToken." })
}

object PhoneAuthProvider {
    const val PROVIDER_ID = "phone"
}
