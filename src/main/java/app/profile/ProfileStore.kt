/*
 * Keeps the signed-in user's profile in step with Firebase authentication. An auth-state listener,
 * added at construction, publishes the current user and reloads the profile on each change. When
 * the user disappears while a profile is held, it also clears the profile and broadcasts
 * "UserDisabled". Reads of the user's own profile can come from the cached value, while other
 * users' profiles go to the API.
 */
package app.profile

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.remote.api.ApiResponse
import app.remote.api.ApiService
import app.remote.api.Async
import com.firebase.ui.auth.AuthUI
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.fenvitix.gsc.data.api.error.ApiException
import com.fenvitix.gsc.data.model.ProfileRequest
import com.fenvitix.gsc.data.model.ProfileResponse
import okhttp3.Protocol
import okhttp3.Request
import retrofit2.Response

class ProfileStore(
    private val context: Context,
    private val api: ApiService,
    private val firebaseAuth: FirebaseAuth
) {
    /**
     * Holds getCurrentUser()'s result, so it stays null for a signed-in account that is unverified
     * and not linked to Facebook.
     */
    val currentUserLiveData = MutableLiveData<FirebaseUser?>()

    private val _profileLiveData = MutableLiveData<ProfileResponse?>()
    val profileLiveData: LiveData<ProfileResponse?> = _profileLiveData

    init {
        firebaseAuth.addAuthStateListener { auth ->
            if (auth.currentUser == null && _profileLiveData.value != null) {
                clearUserProfile()
                LocalBroadcastManager.getInstance(context).sendBroadcast(
                        Intent("UserDisabled"))
            }

            // getCurrentUser() yields null for an unverified email account.
            currentUserLiveData.value = getCurrentUser()
            // With no usable current user, fetchUserProfile does nothing, so a cleared profile
            // stays null.
            fetchUserProfile()
        }
    }

    val profile: ProfileResponse?
        get() = _profileLiveData.value

    /**
     * A non-anonymous user linked to Facebook is returned without an email check. Any other user,
     * anonymous ones included, is returned only if its email is verified, so an email account
     * awaiting verification gives null.
     */
    fun getCurrentUser(): FirebaseUser? {
        val user = firebaseAuth.currentUser

        if (user == null) {
            return null
        } else if (!user.isAnonymous) {
            // Check if user is linked with FB
            for (profile in user.providerData) {
                if (profile.providerId == FacebookAuthProvider.PROVIDER_ID) {
                    return user
                }
            }
        }

        return if (user.isEmailVerified) user else null
    }



    /**
     * If the uid is not the current user's, the API is called directly. For the current user, the
     * cached profile is wrapped in a 200 response unless shouldRefresh is set or nothing is
     * cached; in that case the fetched body is posted to profileLiveData.
     */
    fun getUserProfile(uid: String, shouldRefresh: Boolean = false) : ApiResponse<ProfileResponse> {
        if (getCurrentUser()?.uid != uid) {
            return api.getUserProfile(uid)
        }

        if (profile != null && !shouldRefresh) {
            // okhttp's Response.Builder requires a request, so the localhost request only
            // completes the builder and sends nothing.
            return ApiResponse<ProfileResponse>(Response.success<ProfileResponse>(
                    profile!!,
                    okhttp3.Response.Builder()
                            .code(200)
                            .message("OK")
                            .protocol(Protocol.HTTP_1_1)
                            .request(Request.Builder().url("http://localhost/").build())
                            .build())
            )
        }

        val result = api.getUserProfile(getCurrentUser()!!.uid)
        _profileLiveData.postValue(result.body)

        return result
    }

    /**
     * The profile is cleared and the broadcast sent only after AuthUI sign-out succeeds, on the
     * main thread.
     */
    @Synchronized
    fun logout() {
        // Sign-out is skipped when no one is signed in.
        if (firebaseAuth.currentUser != null) {
            AuthUI.getInstance()
                    .signOut(context)
                    .addOnSuccessListener(TaskExecutors.MAIN_THREAD) {
                        clearUserProfile()
                        LocalBroadcastManager.getInstance(context).sendBroadcast(
                                Intent("UserDisabled"))
                    }
        }
    }

    /**
     * The response body is posted whether or not the call succeeded; onError then gets the status
     * code and error.
     */
    fun fetchUserProfile(onSuccess: ((ProfileResponse?) -> Unit)? = null, onError: ((Int?, ApiException?) -> Unit)? = null) {
        val uid = getCurrentUser()?.uid

        if(uid != null) {
            api.getUserProfileInfo(uid).process { response ->
                _profileLiveData.postValue(response.body)

                if (response.isSuccessful) {
                    onSuccess?.invoke(response.body)
                } else {
                    onError?.invoke(response.statusCode, response.error)
                }
            }
        }
    }

    fun updateProfile(request: ProfileRequest) : Async<Unit> {
        // Requires a signed-in Firebase user, or the !! throws. Unlike the reads, this does not
        // require a verified email.
        return api.updateProfile(firebaseAuth.currentUser?.uid!!, request)
    }

    /**
     * The backend reported the account disabled: signing out clears the profile and tells the screens, through the
     * auth-state listener above.
     */
    fun onAccountDisabled() {
        firebaseAuth.signOut()
    }

    fun clearUserProfile() {
        // Because postValue is used, profile can still return the old value until the main thread
        // dispatches the null.
        _profileLiveData.postValue(null)
    }

}
