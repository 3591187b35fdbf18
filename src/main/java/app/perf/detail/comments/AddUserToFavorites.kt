/*
 * Favourites a user through the remote API, emitting Loading and then Success or Failure, with the
 * response's error, into the given LiveData scope.
 */
package app.perf.detail.comments

import androidx.lifecycle.LiveDataScope
import com.fenvitix.gsc.ui.common.ApiResult
import app.norraren.NorraRenViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AddUserToFavorites(private val viewModel: NorraRenViewModel, private val userUid: String) {

    suspend fun invoke(liveDataScope: LiveDataScope<ApiResult<Unit>>) {
        liveDataScope.emit(ApiResult.Loading())

        // execute() blocks, so it runs on the IO dispatcher; emission resumes afterward in the
        // caller's context.
        val apiResponse = withContext(Dispatchers.IO) {
            viewModel.repository.api.favouriteUser(userUid).execute()
        }

        if (apiResponse.isSuccessful) {
            liveDataScope.emit(ApiResult.Success(Unit))
        } else {
            liveDataScope.emit(ApiResult.Failure(apiResponse.error))
        }
    }
}
