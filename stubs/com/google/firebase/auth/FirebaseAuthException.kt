// Stand-in for Firebase Auth's exception classes (com.google.firebase.auth, not served); the base
// com.google.firebase.FirebaseException is the served one (play-services-basement).
package com.google.firebase.auth

import com.google.firebase.FirebaseException

/** A failed auth operation; [errorCode] is Firebase's, e.g. "ERROR_WRONG_PASSWORD". */
open class FirebaseAuthException(val errorCode: String, message: String) : FirebaseException(message)

/** Wrong password, badly formatted email or an invalid provider credential. */
class FirebaseAuthInvalidCredentialsException(errorCode: String, message: String) :
    FirebaseAuthException(errorCode, message)

/** No account for that email (or it is gone). */
class FirebaseAuthInvalidUserException(errorCode: String, message: String) :
    FirebaseAuthException(errorCode, message)

/** The email is already used by another account. */
class FirebaseAuthUserCollisionException(errorCode: String, message: String) :
    FirebaseAuthException(errorCode, message)

/** An email-verification or password-reset code that is unknown or already used. */
class FirebaseAuthActionCodeException(errorCode: String, message: String) :
    FirebaseAuthException(errorCode, message)
