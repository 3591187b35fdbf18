// Stand-in for FirebaseUI's IdpResponse, FirebaseUiException and ErrorCodes (com.firebase.ui.auth, see AuthUI):
// the result that the sign-in screen hands back in its result Intent.
package com.firebase.ui.auth

import android.content.Intent

/** The outcome of the sign-in screen: the provider and email on success, [error] otherwise. */
class IdpResponse internal constructor(
    val providerType: String?,
    val email: String?,
    val error: FirebaseUiException?
) {
    fun toIntent(): Intent = Intent()
        .putExtra(EXTRA_RESPONSE, true)
        .putExtra(EXTRA_PROVIDER, providerType)
        .putExtra(EXTRA_EMAIL, email)
        .putExtra(EXTRA_ERROR, error)

    companion object {
        private const val EXTRA_RESPONSE = "extra_idp_response"
        private const val EXTRA_PROVIDER = "extra_idp_provider"
        private const val EXTRA_EMAIL = "extra_idp_email"
        private const val EXTRA_ERROR = "extra_idp_error"

        /** The response in the sign-in screen's result Intent, or null if there is none. */
        @JvmStatic
        fun fromResultIntent(resultIntent: Intent?): IdpResponse? {
            if (resultIntent == null || !resultIntent.getBooleanExtra(EXTRA_RESPONSE, false)) return null
            return IdpResponse(
                resultIntent.getStringExtra(EXTRA_PROVIDER),
                resultIntent.getStringExtra(EXTRA_EMAIL),
                @Suppress("DEPRECATION")
                resultIntent.getSerializableExtra(EXTRA_ERROR) as FirebaseUiException?
            )
        }
    }
}

/** A failed or cancelled sign-in; [errorCode] is one of [ErrorCodes]. */
open class FirebaseUiException(val errorCode: Int, message: String, cause: Throwable? = null) :
    Exception(message, cause)

/**
 * FirebaseUI defines more codes, such as NO_NETWORK; the two kept here have the library's values.
 */
object ErrorCodes {
    const val UNKNOWN_ERROR = 0
    const val PROVIDER_ERROR = 4
}
