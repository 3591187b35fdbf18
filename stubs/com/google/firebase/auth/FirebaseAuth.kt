// Stand-in for Firebase Auth's FirebaseAuth (com.google.firebase.auth, not served): accounts live in memory in
// this process, no server. Tests and the start command drive the outside world (mailbox, Google/Facebook) via AuthStandIn.
package com.google.firebase.auth

import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.security.SecureRandom
import java.util.Locale
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The sign-in service. Its Tasks are complete when returned (listeners run where the Task API puts
 * them: on the main looper unless an executor is given); auth-state listeners run on the main looper.
 */
class FirebaseAuth private constructor() {

    /** Called when added and on each sign-in and sign-out, on the main looper. */
    fun interface AuthStateListener {
        fun onAuthStateChanged(auth: FirebaseAuth)
    }

    /** One account: email/password and the provider identities linked to it. */
    internal class Account(val uid: String) {
        var email: String? = null
        var password: String? = null
        var displayName: String? = null
        var photoUrl: Uri? = null
        var emailVerified = false
        var idToken: String? = null

        /** Provider id ("password", "google.com", ...) to the user's id at that provider. */
        val providers = LinkedHashMap<String, String>()
    }

    private class ActionCode(val kind: AuthStandIn.Kind, val uid: String, val email: String)

    private val lock = Any()
    private val accounts = LinkedHashMap<String, Account>()
    private val actionCodes = HashMap<String, ActionCode>()
    private val listeners = CopyOnWriteArrayList<AuthStateListener>()
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    private var user: FirebaseUser? = null
    private var languageCode: String? = null

    val currentUser: FirebaseUser?
        get() = synchronized(lock) { user }

    fun addAuthStateListener(listener: AuthStateListener) {
        listeners.add(listener)
        mainHandler.post { listener.onAuthStateChanged(this) }
    }

    fun removeAuthStateListener(listener: AuthStateListener) {
        listeners.remove(listener)
    }

    /** Mails (verification, password reset) go out in the device's language from now on. */
    fun useAppLanguage() {
        synchronized(lock) { languageCode = Locale.getDefault().toLanguageTag() }
    }

    /** Creates a password account and signs it in; its email is not verified yet. */
    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> = call {
        // Firebase also rejects passwords shorter than six characters with
        // FirebaseAuthWeakPasswordException; this stub takes any non-empty one.
        require(password.isNotEmpty()) { "Given String is empty or null" }
        checkEmail(email)
        if (accountByEmail(email) != null) throw emailInUse()
        val account = Account(UUID.randomUUID().toString().replace("-", "")).apply {
            this.email = email
            this.password = password
            providers[EmailAuthProvider.PROVIDER_ID] = email
        }
        accounts[account.uid] = account
        signIn(account)
    }

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> = call {
        require(password.isNotEmpty()) { "Given String is empty or null" }
        checkEmail(email)
        val account = accountByEmail(email) ?: throw FirebaseAuthInvalidUserException(
            "ERROR_USER_NOT_FOUND",
            "There is no user record corresponding to this identifier. The user may have been deleted.")
        if (account.password != password) throw FirebaseAuthInvalidCredentialsException(
            "ERROR_WRONG_PASSWORD", "The password is invalid or the user does not have a password.")
        signIn(account)
    }

    /**
     * Signs in with a Google or Facebook credential. The provider must know its token (see
     * AuthStandIn.addProviderAccount); the first sign-in creates the account from the provider's profile.
     */
    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> = call {
        val profile = AuthStandIn.providerAccount(credential.provider, credential.token)
            ?: throw FirebaseAuthInvalidCredentialsException(
                "ERROR_INVALID_CREDENTIAL", "The supplied auth credential is malformed or has expired.")
        val account = accounts.values.firstOrNull { it.providers[profile.providerId] == profile.id }
            ?: Account(UUID.randomUUID().toString().replace("-", "")).apply {
                email = profile.email
                displayName = profile.displayName
                photoUrl = profile.photoUrl
                // Google vouches for its addresses; Facebook does not.
                emailVerified = profile.email != null && profile.providerId == GoogleAuthProvider.PROVIDER_ID
                providers[profile.providerId] = profile.id
                accounts[uid] = this
            }
        signIn(account)
    }

    fun signOut() {
        synchronized(lock) {
            user?.let { accountOf(it)?.idToken = null }
            user = null
        }
        notifyListeners()
    }

    fun sendPasswordResetEmail(email: String): Task<Void> = voidCall {
        checkEmail(email)
        val account = accountByEmail(email) ?: throw FirebaseAuthInvalidUserException(
            "ERROR_USER_NOT_FOUND",
            "There is no user record corresponding to this identifier. The user may have been deleted.")
        mail(account, AuthStandIn.Kind.PASSWORD_RESET)
    }

    /** Sets the new password of the account that a password-reset code was sent for; the code is used up. */
    fun confirmPasswordReset(code: String, newPassword: String): Task<Void> = voidCall {
        require(newPassword.isNotEmpty()) { "Given String is empty or null" }
        val account = useCode(code, AuthStandIn.Kind.PASSWORD_RESET)
        account.password = newPassword
        account.providers[EmailAuthProvider.PROVIDER_ID] = account.email!!
    }

    /** Applies an email-verification code: the address it was sent to becomes verified; the code is used up. */
    fun applyActionCode(code: String): Task<Void> = voidCall {
        useCode(code, AuthStandIn.Kind.VERIFY_EMAIL).emailVerified = true
    }

    internal fun accountOf(user: FirebaseUser): Account? = synchronized(lock) { accounts[user.uid] }

    internal fun sendEmailVerification(user: FirebaseUser): Task<Void> = voidCall {
        val account = accounts[user.uid] ?: throw userGone()
        if (account.email == null) throw FirebaseAuthInvalidCredentialsException(
            "ERROR_MISSING_EMAIL", "An email address must be provided.")
        mail(account, AuthStandIn.Kind.VERIFY_EMAIL)
    }

    /**
     * Firebase requires a recent sign-in for this and for updatePassword, failing with
     * FirebaseAuthRecentLoginRequiredException; this stub does not check.
     */
    internal fun updateEmail(user: FirebaseUser, email: String): Task<Void> = voidCall {
        checkEmail(email)
        val account = accounts[user.uid] ?: throw userGone()
        if (accountByEmail(email)?.let { it !== account } == true) throw emailInUse()
        account.email = email
        account.emailVerified = false
        if (account.providers.containsKey(EmailAuthProvider.PROVIDER_ID)) {
            account.providers[EmailAuthProvider.PROVIDER_ID] = email
        }
    }

    internal fun reauthenticate(user: FirebaseUser, credential: AuthCredential): Task<Void> = voidCall {
        val account = accounts[user.uid] ?: throw userGone()
        // Firebase also accepts the provider credential of a linked account; here only an email
        // credential passes.
        if (credential !is EmailAuthCredential || !credential.email.equals(account.email, ignoreCase = true)) {
            throw FirebaseAuthInvalidCredentialsException(
                "ERROR_INVALID_CREDENTIAL", "The supplied auth credential is malformed or has expired.")
        }
        if (account.password != credential.token) throw FirebaseAuthInvalidCredentialsException(
            "ERROR_WRONG_PASSWORD", "The password is invalid or the user does not have a password.")
    }

    internal fun updatePassword(user: FirebaseUser, password: String): Task<Void> = voidCall {
        require(password.isNotEmpty()) { "Given String is empty or null" }
        val account = accounts[user.uid] ?: throw userGone()
        account.password = password
        account.email?.let { account.providers[EmailAuthProvider.PROVIDER_ID] = it }
    }

    /**
     * The id token is "<uid>.<random hex>": the backend stand-in takes the uid as the part before
     * the first '.'. A token is kept until sign-out or a forced refresh.
     */
    internal fun getIdToken(user: FirebaseUser, forceRefresh: Boolean): Task<GetTokenResult> = call {
        val account = accounts[user.uid] ?: throw userGone()
        if (this.user?.uid != account.uid) throw FirebaseAuthInvalidUserException(
            "ERROR_USER_TOKEN_EXPIRED", "The user's credential is no longer valid. The user must sign in again.")
        // Firebase ID tokens also expire after an hour; here a token is kept with no time limit.
        if (forceRefresh || account.idToken == null) {
            account.idToken = account.uid + "." + randomHex(16)
        }
        GetTokenResult(account.idToken)
    }

    /** Forgets accounts, codes, listeners and the signed-in user (AuthStandIn.reset). */
    internal fun reset() {
        synchronized(lock) {
            accounts.clear()
            actionCodes.clear()
            user = null
            languageCode = null
        }
        listeners.clear()
    }

    /** Runs [block] under the lock and returns its outcome as a completed Task. */
    private fun <T> call(block: () -> T): Task<T> = try {
        Tasks.forResult(synchronized(lock) { block() })
    } catch (e: FirebaseAuthException) {
        Tasks.forException(e)
    }

    private fun voidCall(block: () -> Unit): Task<Void> = try {
        synchronized(lock) { block() }
        Tasks.forResult<Void>(null)
    } catch (e: FirebaseAuthException) {
        Tasks.forException(e)
    }

    private fun signIn(account: Account): AuthResult {
        val signedIn = FirebaseUser(this, account.uid)
        user = signedIn
        notifyListeners()
        return AuthResult(signedIn)
    }

    private fun notifyListeners() {
        for (listener in listeners) {
            mainHandler.post { listener.onAuthStateChanged(this) }
        }
    }

    private fun accountByEmail(email: String): Account? =
        accounts.values.firstOrNull { it.email.equals(email, ignoreCase = true) }

    private fun mail(account: Account, kind: AuthStandIn.Kind) {
        val code = randomHex(12)
        actionCodes[code] = ActionCode(kind, account.uid, account.email!!)
        AuthStandIn.deliver(AuthStandIn.Mail(account.email!!, kind, code, languageCode))
    }

    private fun useCode(code: String, kind: AuthStandIn.Kind): Account {
        val actionCode = actionCodes[code]
        val account = actionCode?.let { accounts[it.uid] }
        // A code is spent once, and only counts for the address it was sent to.
        if (actionCode == null || actionCode.kind != kind || account == null || account.email != actionCode.email) {
            throw FirebaseAuthActionCodeException(
                "ERROR_INVALID_ACTION_CODE",
                "The out of band code is invalid. This can happen if the code is malformed, expired, or has already been used.")
        }
        actionCodes.remove(code)
        return account
    }

    private fun checkEmail(email: String) {
        require(email.isNotEmpty()) { "Given String is empty or null" }
        if (!EMAIL.matches(email)) throw FirebaseAuthInvalidCredentialsException(
            "ERROR_INVALID_EMAIL", "The email address is badly formatted.")
    }

    private fun emailInUse() = FirebaseAuthUserCollisionException(
        "ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account.")

    private fun userGone() = FirebaseAuthInvalidUserException(
        "ERROR_USER_NOT_FOUND",
        "There is no user record corresponding to this identifier. The user may have been deleted.")

    companion object {
        private val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
        private val random = SecureRandom()
        private val shared by lazy { FirebaseAuth() }

        @JvmStatic
        fun getInstance(): FirebaseAuth = shared

        internal fun randomHex(bytes: Int): String =
            ByteArray(bytes).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }
    }
}
