package app.ui.upload

import app.remote.api.ApiResponse
import app.ui.helper.Event
import app.ui.helper.SimpleResult
import app.ui.upload.UploadVideoViewModel.PerformanceCreationSuccessStatus
import com.fenvitix.gsc.data.model.PostPerfResult

/**
 * Posts the outcome of creating the performance for a finished upload to both of the view model's outputs.
 */
class PerformanceCreationCallback(private val viewModel: UploadVideoViewModel) : (ApiResponse<PostPerfResult>) -> Unit {

    override fun invoke(response: ApiResponse<PostPerfResult>) {
        val result: SimpleResult<PerformanceCreationSuccessStatus> =
            if (response.isSuccessful) SimpleResult.Success(PerformanceCreationSuccessStatus.PERFORMANCE_CREATED)
            else SimpleResult.Failure(response.error)
        // Both are set with value, so invoke must run on the main thread. Each output gets the
        // same result: one holds the state, and the Event is for one-time handling.
        viewModel.saveVideoLiveData.value = result
        viewModel.saveVideoEventLiveData.value = Event(result)
    }
}
