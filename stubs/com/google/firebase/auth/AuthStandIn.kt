// Controls of the sign-in stand-in (no Firebase counterpart): the mailbox that verification and
// password-reset codes go to, and the Google/Facebook accounts that provider sign-in knows.
package com.google.firebase.auth

import android.net.Uri
import java.util.concurrent.CopyOnWriteArrayList

/**
 * What a test or the start command uses around the FirebaseAuth stand-in:
 * - sign-up sends nothing; `currentUser!!.sendEmailVerification()` puts a [Mail] in [outbox], and
 *   `FirebaseAuth.getInstance().applyActionCode(AuthStandIn.lastCode(email, Kind.VERIFY_EMAIL)!!)` verifies;
 * - `sendPasswordResetEmail(email)` then `confirmPasswordReset(lastCode(email, Kind.PASSWORD_RESET)!!, newPassword)`;
 * - [addProviderAccount] makes a Google/Facebook account that FirebaseUI's sign-in screen signs in with;
 * - [reset] between tests.
 */
object AuthStandIn {

    enum class Kind { VERIFY_EMAIL, PASSWORD_RESET }

    /** A mail the stand-in sent: the one-time [code] is what the link in a real mail carries. */
    data class Mail(val to: String, val kind: Kind, val code: String, val languageCode: String?)

    /** An account at Google or Facebook; [id] doubles as the token its credential carries. */
    data class ProviderAccount(
        val providerId: String,
        val id: String,
        val email: String?,
        val displayName: String?,
        val photoUrl: Uri?
    )

    private val mails = CopyOnWriteArrayList<Mail>()
    private val providerAccounts = CopyOnWriteArrayList<ProviderAccount>()

    /** Every mail sent, oldest first. */
    val outbox: List<Mail>
        get() = mails.toList()

    /** The code of the latest mail of [kind] sent to [email], or null. */
    fun lastCode(email: String, kind: Kind): String? =
        mails.lastOrNull { it.to.equals(email, ignoreCase = true) && it.kind == kind }?.code

    /**
     * Adds an account at [providerId] (GoogleAuthProvider.PROVIDER_ID or FacebookAuthProvider.PROVIDER_ID);
     * it becomes the one the device is signed in with there, so FirebaseUI's sign-in screen uses it.
     */
    fun addProviderAccount(
        providerId: String,
        email: String?,
        displayName: String?,
        photoUrl: Uri? = null
    ): ProviderAccount = ProviderAccount(providerId, FirebaseAuth.randomHex(10), email, displayName, photoUrl)
        .also { providerAccounts.add(it) }

    /** The account the device is signed in with at [providerId]: the latest added, or null. */
    fun deviceAccount(providerId: String): ProviderAccount? =
        providerAccounts.lastOrNull { it.providerId == providerId }

    /** Empties the outbox, forgets provider and Firebase accounts, auth-state listeners and the signed-in user. */
    fun reset() {
        mails.clear()
        providerAccounts.clear()
        FirebaseAuth.getInstance().reset()
    }

    internal fun deliver(mail: Mail) {
        mails.add(mail)
    }

    internal fun providerAccount(providerId: String, token: String): ProviderAccount? =
        providerAccounts.firstOrNull { it.providerId == providerId && it.id == token }
}
