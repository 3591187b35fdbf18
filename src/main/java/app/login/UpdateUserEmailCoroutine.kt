/*
 * Changes the signed-in user's email and reports progress as SimpleResult values emitted into a
 * LiveData scope. Invoking it emits Loading, then suspends while Firebase updates the email.
 * EmailUpdateCallback resumes the coroutine with a Failure when Firebase rejects the change. On
 * Firebase success it makes a repository call and resumes with that call's outcome, and the
 * coroutine then emits that result.
 */
package app.login

import androidx.lifecycle.LiveDataScope
import com.fenvitix.gsc.data.api.error.ErrorType
import app.ui.helper.SimpleResult
import com.gscworld.booyang.R
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors
import com.fenvitix.gsc.data.api.error.ApiException
import com.fenvitix.gsc.ui.login.LoginViewModel
import com.fenvitix.gsc.utils.firebaseErrorMessage
import timber.log.Timber
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The view model and email are public so that EmailUpdateCallback can reach the repository, the
 * application and the new address.
 */
class UpdateUserEmailCoroutine(
    val viewModel: LoginViewModel,
    val email: String
) {
    suspend operator fun invoke(scope: LiveDataScope<SimpleResult<Unit>>) {
        scope.emit(SimpleResult.Loading())

        // A signed-in user is a precondition. Without one this throws after Loading has already
        // been emitted.
        val user = viewModel.currentUser() ?: throw NullPointerException()

        // The coroutine stays suspended until the callback calls resume. Each callback branch
        // resumes exactly once.
        val result = suspendCoroutine<SimpleResult<Unit>> { continuation ->
            val task = user.updateEmail(email)

            // The listener runs on the main thread.
            task.addOnCompleteListener(
                TaskExecutors.MAIN_THREAD,
                EmailUpdateCallback(continuation, this@UpdateUserEmailCoroutine)
            )
        }

        scope.emit(result)
    }

    /**
     * The callback resumes the continuation with the final result, either after the repository
     * responds or directly on a Firebase error.
     */
    class EmailUpdateCallback(
        private val continuation: Continuation<SimpleResult<Unit>>,
        private val coroutine: UpdateUserEmailCoroutine
    ) : OnCompleteListener<Void> {
        override fun onComplete(task: Task<Void>) {
            if (task.isSuccessful) {
                Timber.d("Firebase email update success")
                // Firebase accepted the new email, now send it to the backend as well
                coroutine.viewModel.repository.updatePreviousUserFromEmailLogin(
                    coroutine.email
                ) { response ->
                    continuation.resume(
                        if (response.isSuccessful) {
                            SimpleResult.Success(Unit)
                        } else {
                            // A failed repository response becomes a Failure tagged FIREBASE, with
                            // the unknown-email error message as its text.
                            SimpleResult.Failure(
                                ApiException(
                                    coroutine.viewModel.application.getString(R.string.login_unknowm_email_post_error),
                                    errorType = ErrorType.FIREBASE
                                )
                            )
                        }
                    )
                }
            } else {
                Timber.e("Firebase email update errorMessageRes: $task")
                // The message comes from firebaseErrorMessage, which turns the task exception into
                // a string resource id. The unknown-email error resource is passed as its second
                // argument.
                continuation.resume(
                    SimpleResult.Failure(
                        ApiException(
                            coroutine.viewModel.application.getString(
                                firebaseErrorMessage(task.exception, R.string.login_unknowm_email_post_error)
                            ),
                            errorType = ErrorType.FIREBASE
                        )
                    )
                )
            }
        }
    }
}
