// Stand-in for FirebaseUI's AuthUI (com.firebase.ui.auth; the served firebase-ui-auth needs the Firebase
// libraries that are not served): sign-out and the Google/Facebook sign-in screen, on the FirebaseAuth stand-in.
package com.firebase.ui.auth

import android.content.Context
import android.content.Intent
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider

class AuthUI private constructor() {

    /** Signs the user out of FirebaseAuth. */
    @Suppress("UNUSED_PARAMETER")
    fun signOut(context: Context): Task<Void> {
        // Only FirebaseAuth is signed out, and the Task is already complete; FirebaseUI also signs
        // out of Google and Facebook and completes later.
        FirebaseAuth.getInstance().signOut()
        return Tasks.forResult<Void>(null)
    }

    fun createSignInIntentBuilder(): SignInIntentBuilder = SignInIntentBuilder()

    /** Builds the Intent of the sign-in screen (KickoffActivity) for the chosen providers. */
    class SignInIntentBuilder internal constructor() {
        // FirebaseUI defaults to email sign-in instead.
        private var providers: List<IdpConfig> = listOf(IdpConfig(GoogleAuthProvider.PROVIDER_ID))

        /** Accepted; the stand-in keeps no Smart Lock credentials to offer. */
        @Suppress("UNUSED_PARAMETER")
        fun setIsSmartLockEnabled(enabled: Boolean): SignInIntentBuilder = this

        fun setAvailableProviders(idpConfigs: List<IdpConfig>): SignInIntentBuilder {
            require(idpConfigs.isNotEmpty()) { "idpConfigs cannot be empty" }
            providers = idpConfigs
            return this
        }

        fun build(): Intent = Intent(KickoffActivity.ACTION_SIGN_IN)
            .putStringArrayListExtra(KickoffActivity.EXTRA_PROVIDERS, ArrayList(providers.map { it.providerId }))
    }

    /** A provider offered on the sign-in screen. */
    class IdpConfig internal constructor(val providerId: String) {

        class GoogleBuilder {
            fun build(): IdpConfig = IdpConfig(GoogleAuthProvider.PROVIDER_ID)
        }

        class FacebookBuilder {
            fun build(): IdpConfig = IdpConfig(FacebookAuthProvider.PROVIDER_ID)
        }
    }

    companion object {
        private val shared by lazy { AuthUI() }

        @JvmStatic
        fun getInstance(): AuthUI = shared
    }
}
