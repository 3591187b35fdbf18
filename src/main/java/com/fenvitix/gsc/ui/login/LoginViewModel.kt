package com.fenvitix.gsc.ui.login

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import app.base.BaseViewModel
import app.login.UpdateUserEmailCoroutine
import app.login.UserDisabledLiveData
import app.ui.helper.SimpleResult
import com.fenvitix.gsc.data.api.error.ApiException
import com.fenvitix.gsc.data.model.ProfileResponse
import com.fenvitix.gsc.data.repository.Repository
import com.fenvitix.gsc.ui.common.ApiResult
import com.google.firebase.auth.FirebaseUser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * View model of the sign-in screens.
 */
class LoginViewModel(application: Application, repository: Repository) : BaseViewModel(application, repository) {

    /**
     * An event each time the signed-in account is found disabled.
     */
    val userDisabledEvent = UserDisabledLiveData(application)

    /** The signed-in user who may use the app: null while the email is not verified (ProfileStore). */
    fun getFirebaseUser(): FirebaseUser? = repository.session.getCurrentUser()

    /** Loads the signed-in user's profile from the backend. */
    fun checkProfile(onSuccess: (ProfileResponse?) -> Unit, onError: (Int?, ApiException?) -> Unit) =
        repository.session.fetchUserProfile(onSuccess, onError)

    /** Signs in with email and password; success with no [getFirebaseUser] means the email waits for verification. */
    fun apiLogin(email: String, password: String): LiveData<ApiResult<Unit>> = liveData {
        emit(ApiResult.loading())
        // The sign-in task has finished before its outcome is read.
        val signIn = repository.userProvider.signInWithEmailAndPassword(email, password).completed()
        // The profile load answers through callbacks, and suspendCoroutine waits for one of them.
        // A profile error fails the login even though Firebase accepted the password.
        emit(when {
            !signIn.isSuccessful -> firebaseFailure(signIn.exception)
            // A successful sign-in that leaves no user means the email still waits for
            // verification. This counts as success, and no profile is loaded.
            getFirebaseUser() == null -> ApiResult.success()
            else -> suspendCoroutine { result ->
                checkProfile({ result.resume(ApiResult.success()) }, { _, error -> result.resume(ApiResult.failure(error)) })
            }
        })
    }

    /** Creates an email account and sends the mail that verifies its address. */
    fun apiRegister(email: String, password: String): LiveData<ApiResult<Unit>> = liveData {
        emit(ApiResult.loading())
        val signUp = repository.userProvider.createUserWithEmailAndPassword(email, password).completed()
        // The verification mail is sent only when the account was created. A null verify means the
        // sign-up itself failed.
        val verify = signUp.takeIf { it.isSuccessful }?.result?.user?.sendEmailVerification()?.completed()
        // Success needs both steps. If the mail fails, its exception is reported; otherwise the
        // sign-up's exception is.
        emit(if (verify?.isSuccessful == true) ApiResult.success() else firebaseFailure(verify?.exception ?: signUp.exception))
    }

    /** Mails a password-reset link to [email]. */
    fun resetPassword(email: String): LiveData<ApiResult<Unit>> = liveData {
        emit(ApiResult.loading())
        val reset = repository.userProvider.sendPasswordResetEmail(email).completed()
        emit(if (reset.isSuccessful) ApiResult.success() else firebaseFailure(reset.exception))
    }

    /** Gives the signed-in account the [email] it lacks, at Firebase and then at the backend. */
    fun updateUserEmail(email: String): LiveData<SimpleResult<Unit>> = liveData { UpdateUserEmailCoroutine(this@LoginViewModel, email)(this) }

    /** Refreshes the signed-in competitor's profile. */
    suspend fun loadCompetitorProfile() = syncProfile()

    /** Brings the cached profile in line with the signed-in user: refreshed from the backend, or cleared when none. */
    suspend fun syncProfile() = withContext(Dispatchers.IO) {
        // With no user, the cached profile is cleared so that a previous account's profile does
        // not linger.
        val user = getFirebaseUser()
        if (user == null) repository.session.clearUserProfile() else repository.session.getUserProfile(user.uid, true)
    }
}
