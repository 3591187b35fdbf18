// Stand-in for FirebaseUI's sign-in screen (com.firebase.ui.auth.KickoffActivity, see AuthUI): it signs in
// with the device's Google/Facebook account (AuthStandIn.addProviderAccount) and finishes with an IdpResponse.
package com.firebase.ui.auth

import android.app.Activity
import android.os.Bundle
import com.firebase.ui.auth.data.model.UserCancellationException
import com.google.firebase.auth.AuthStandIn
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider

/**
 * Started by AuthUI's sign-in Intent (declared in the app's manifest). With no account at the
 * offered providers it finishes as cancelled by the user, as the real screen does on Back.
 */
class KickoffActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated screen waits for the sign-in already under way.
        if (savedInstanceState != null) return

        val providers = intent.getStringArrayListExtra(EXTRA_PROVIDERS).orEmpty()
        // The real screen lets the user choose a provider; this one takes the first offered
        // provider that has a device account, with no screen shown.
        val account = providers.asSequence().mapNotNull { AuthStandIn.deviceAccount(it) }.firstOrNull()
        if (account == null) {
            finish(RESULT_CANCELED, IdpResponse(null, null, UserCancellationException()))
            return
        }

        val credential = if (account.providerId == FacebookAuthProvider.PROVIDER_ID) {
            FacebookAuthProvider.getCredential(account.id)
        } else {
            GoogleAuthProvider.getCredential(account.id, null)
        }
        FirebaseAuth.getInstance().signInWithCredential(credential).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                finish(RESULT_OK, IdpResponse(account.providerId, task.result?.user?.email, null))
            } else {
                val e = task.exception
                finish(RESULT_CANCELED, IdpResponse(null, null,
                    FirebaseUiException(ErrorCodes.PROVIDER_ERROR, e?.message ?: "Sign-in failed", e)))
            }
        }
    }

    private fun finish(resultCode: Int, response: IdpResponse) {
        setResult(resultCode, response.toIntent())
        finish()
    }

    companion object {
        const val ACTION_SIGN_IN = "com.firebase.ui.auth.action.SIGN_IN"
        const val EXTRA_PROVIDERS = "extra_providers"
    }
}
