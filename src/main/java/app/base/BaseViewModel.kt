package app.base

import android.app.Application
import androidx.lifecycle.ViewModel
import com.fenvitix.gsc.data.model.ProfileResponse
import com.fenvitix.gsc.data.repository.Repository
import com.google.firebase.auth.FirebaseUser

/**
 * Base of the app's view models: the application, the repository, and the signed-in user and their profile.
 */
open class BaseViewModel(val application: Application, val repository: Repository) : ViewModel() {

    fun currentUser(): FirebaseUser? = repository.userProvider.currentUser

    fun currentProfile(): ProfileResponse? = repository.session.profile
}
