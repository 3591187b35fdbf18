package app.auth

import com.google.firebase.auth.FirebaseAuth

/**
 * The remote side of authentication: the Firebase Auth instance the app signs in with.
 */
class FirebaseAuthService(val firebaseAuth: FirebaseAuth)
