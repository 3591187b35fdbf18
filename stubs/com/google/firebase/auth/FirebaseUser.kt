// Stand-in for Firebase Auth's FirebaseUser, UserInfo, AuthResult and GetTokenResult (com.google.firebase.auth,
// not served): a signed-in user of the FirebaseAuth stand-in, read live from its in-memory account.
package com.google.firebase.auth

import android.net.Uri
import com.google.android.gms.tasks.Task

/** One identity of a user: the Firebase account itself or a linked provider. */
interface UserInfo {
    val uid: String
    val providerId: String
    val displayName: String?
    val photoUrl: Uri?
    val email: String?
    val isEmailVerified: Boolean
}

/** A user of [FirebaseAuth]; its fields follow the account (a verified email shows at once). */
class FirebaseUser internal constructor(
    private val auth: FirebaseAuth,
    override val uid: String
) : UserInfo {

    private val account: FirebaseAuth.Account?
        get() = auth.accountOf(this)

    override val providerId: String
        get() = "firebase"

    override val displayName: String?
        get() = account?.displayName

    override val photoUrl: Uri?
        get() = account?.photoUrl

    override val email: String?
        get() = account?.email

    /**
     * This is read live. Firebase's FirebaseUser keeps the old value until reload(), which this
     * stub does not have.
     */
    override val isEmailVerified: Boolean
        get() = account?.emailVerified == true

    /** The stand-in has no anonymous sign-in. */
    val isAnonymous: Boolean
        get() = false

    /** The Firebase identity first, then one entry per linked provider ("password", "google.com", ...). */
    val providerData: List<UserInfo>
        get() {
            val account = account ?: return emptyList()
            return listOf<UserInfo>(this) + account.providers.map { (provider, id) ->
                ProviderInfo(id, provider, account.displayName, account.photoUrl, account.email,
                    account.emailVerified)
            }
        }

    fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult> = auth.getIdToken(this, forceRefresh)

    /** Puts a verification code for the account's email in the outbox (AuthStandIn.outbox). */
    fun sendEmailVerification(): Task<Void> = auth.sendEmailVerification(this)

    /** Changes the email; the new address is not verified. */
    fun updateEmail(email: String): Task<Void> = auth.updateEmail(this, email)

    /** Proves again that this is the account's owner: an email credential must carry its email and password. */
    fun reauthenticate(credential: AuthCredential): Task<Void> = auth.reauthenticate(this, credential)

    /** Sets a new password; email and password sign-in takes it from now on. */
    fun updatePassword(password: String): Task<Void> = auth.updatePassword(this, password)

    override fun equals(other: Any?): Boolean = other is FirebaseUser && other.uid == uid

    override fun hashCode(): Int = uid.hashCode()

    private class ProviderInfo(
        override val uid: String,
        override val providerId: String,
        override val displayName: String?,
        override val photoUrl: Uri?,
        override val email: String?,
        override val isEmailVerified: Boolean
    ) : UserInfo
}

/** The outcome of a sign-in. */
class AuthResult internal constructor(val user: FirebaseUser?)

/** An id token for the backend: "<uid>.<random hex>" (see FirebaseAuth.getIdToken). */
class GetTokenResult internal constructor(val token: String?)
