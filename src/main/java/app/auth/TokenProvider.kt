package app.auth

import com.google.firebase.auth.FirebaseAuth
import java.util.concurrent.Executor
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import timber.log.Timber

/**
 * Gives the signed-in Firebase user's id token (getIdToken without forcing a refresh), or null
 * when nobody is signed in or the token cannot be had.
 */
class TokenProvider(private val firebaseAuth: FirebaseAuth) : TokenHandler {

    override suspend fun fetchToken(): String? {
        // With nobody signed in, this returns null at once and no token is requested.
        val user = firebaseAuth.currentUser ?: return null

        return suspendCoroutine { continuation ->
            // The listener runs on the completing thread, not the main one: the caller may be
            // blocking an OkHttp thread while the main thread waits for that request.
            user.getIdToken(false).addOnCompleteListener(Executor(Runnable::run)) { task ->
                if (task.isSuccessful) {
                    // A successful task with no result also gives null.
                    continuation.resume(task.result?.token)
                } else {
                    // A failed fetch is logged and turned into null, so the error is not rethrown
                    // to the request.
                    Timber.w(task.exception, "No id token")
                    continuation.resume(null)
                }
            }
        }
    }
}
