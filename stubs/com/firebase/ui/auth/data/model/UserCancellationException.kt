// Stand-in for FirebaseUI's UserCancellationException (com.firebase.ui.auth.data.model, see AuthUI).
package com.firebase.ui.auth.data.model

import com.firebase.ui.auth.ErrorCodes
import com.firebase.ui.auth.FirebaseUiException

/** The user left the sign-in screen without signing in. */
class UserCancellationException : FirebaseUiException(ErrorCodes.UNKNOWN_ERROR, "User cancelled the sign-in flow")
