package app.base

import android.app.Application
import androidx.lifecycle.ViewModel
import com.fenvitix.gsc.data.api.error.ApiException
import com.fenvitix.gsc.data.api.error.ErrorType
import com.fenvitix.gsc.data.model.ProfileResponse
import com.fenvitix.gsc.data.repository.Repository
import com.fenvitix.gsc.ui.common.ApiResult
import com.fenvitix.gsc.utils.firebaseErrorMessage
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseUser
import com.gscworld.booyang.R
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Base of the app's view models: the application, the repository, and the signed-in user and their profile.
 */
open class BaseViewModel(val application: Application, val repository: Repository) : ViewModel() {

    /**
     * Null while nobody is signed in.
     */
    fun currentUser(): FirebaseUser? = repository.userProvider.currentUser

    fun currentProfile(): ProfileResponse? = repository.session.profile

    /** A failed sign-in service call, with the message of its error. */
    protected fun firebaseFailure(error: Exception?): ApiResult<Unit> = ApiResult.failure(
        ApiException(application.getString(firebaseErrorMessage(error, R.string.error_firebase)), error, ErrorType.FIREBASE)
    )

    /**
     * Resumes with the task itself whether it succeeded or failed, so callers must check
     * isSuccessful. Tasks runs the listener on the main thread.
     */
    protected suspend fun <T> Task<T>.completed(): Task<T> = suspendCoroutine { done -> addOnCompleteListener { done.resume(it) } }
}
