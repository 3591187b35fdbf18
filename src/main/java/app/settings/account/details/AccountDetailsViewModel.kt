/*
 * Changes the signed-in user's Firebase password, proving the old password by re-authentication
 * first, and emits loading and then success or failure through LiveData.
 */
package app.settings.account.details

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import app.base.BaseViewModel
import com.fenvitix.gsc.data.repository.Repository
import com.fenvitix.gsc.ui.common.ApiResult
import com.google.firebase.auth.EmailAuthProvider

/**
 * View model of the password page.
 */
class AccountDetailsViewModel(application: Application, repository: Repository) : BaseViewModel(application, repository) {

    /** Sets the signed-in user's [newPassword] once [oldPassword] proves who they are. */
    fun changePassword(oldPassword: String, newPassword: String): LiveData<ApiResult<Unit>> = liveData {
        emit(ApiResult.loading())
        val user = currentUser()
        // With no signed-in user, proof and change stay null, so the failure branch runs with a
        // null exception.
        val proof = user?.reauthenticate(EmailAuthProvider.getCredential(user.email.orEmpty(), oldPassword))?.completed()
        // A failed proof becomes the outcome, so updatePassword is skipped and the proof's
        // exception is reported.
        val change = if (proof?.isSuccessful == true) user.updatePassword(newPassword).completed() else proof
        emit(if (change?.isSuccessful == true) ApiResult.success() else firebaseFailure(change?.exception))
    }
}
