/*
 * Maps each profile emission onto a MediatorLiveData of ApiResult: a non-null profile becomes
 * Success, and null becomes Failure with no error.
 */
package app.profile

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.fenvitix.gsc.ui.common.ApiResult
import com.fenvitix.gsc.data.model.ProfileResponse

class ProfileObserver<T>(
    private val target: MediatorLiveData<ApiResult<ProfileResponse>>) : Observer<ProfileResponse?> {

    override fun onChanged(profileResponse: ProfileResponse?) {
        target.value = if (profileResponse != null) {
            ApiResult.Success(profileResponse)
        } else {
            ApiResult.Failure(null)
        }
    }
}
