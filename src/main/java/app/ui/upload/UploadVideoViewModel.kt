/*
 * Saves a recorded video as a performance in two phases. saveVideo asks the API for a server file
 * name, stores the pending performance in currentUploadVideo and starts the background upload.
 * When the upload handler's live data reports UploadCompleted, the observer sends
 * createPerformance for that pending entry and clears it. A category must be chosen before
 * saveVideo runs. Each save state is posted to both saveVideoLiveData and saveVideoEventLiveData.
 */
package app.ui.upload

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.fenvitix.gsc.data.handler.FirebaseConfigHandler
import app.auth.UploadStatus
import app.ui.helper.Event
import app.ui.helper.SimpleResult
import com.fenvitix.gsc.data.model.Category
import com.fenvitix.gsc.data.model.Competition
import com.fenvitix.gsc.data.model.Language
import com.fenvitix.gsc.data.model.PostPerfFileNameResponse
import com.fenvitix.gsc.data.model.PostPerfRequest
import com.fenvitix.gsc.data.repository.Repository
import com.fenvitix.gsc.utils.filePath
import java.io.File

class UploadVideoViewModel(
    app: Application,
    repository: Repository,
    private val remoteConfigHandler: FirebaseConfigHandler
) : UploadViewModel(app, repository) {

    /**
     * Snapshot of the request fields taken at save time, so later changes to the chosen category,
     * language or tags do not alter the performance created after upload.
     */
    data class CurrentUploadingPerformance(
        val title: String,
        val category: Category,
        val language: Language,
        val hashTags: List<String>,
        val serverName: String
    )

    /**
     * saveVideo posts only SERVICE_STARTED, and only once the upload has actually started.
     */
    enum class PerformanceCreationSuccessStatus {
        SERVICE_STARTED,
        PERFORMANCE_CREATED
    }

    var tagsList: List<String>? = null

    var competitionsLiveData = MutableLiveData<SimpleResult<List<Competition>>>()
    var categoryLiveData = MutableLiveData<Category>()
    var competitionLiveData = MutableLiveData<Competition>()
    var languageLiveData = MutableLiveData<Language>()
    var saveVideoLiveData = MutableLiveData<SimpleResult<PerformanceCreationSuccessStatus>>()
    /**
     * Receives the same Loading, Failure and Success values as saveVideoLiveData, each wrapped in
     * an Event.
     */
    var saveVideoEventLiveData = MutableLiveData<Event<SimpleResult<PerformanceCreationSuccessStatus>>>()
    val updateLiveData: MutableLiveData<String> = remoteConfigHandler.updateLiveData

    /**
     * Holds at most one pending performance; a second save before completion overwrites the first,
     * so only the latest gets created.
     */
    private var currentUploadVideo: CurrentUploadingPerformance? = null

    fun saveVideo(title: String) {
        saveVideoLiveData.value = SimpleResult.Loading()
        saveVideoEventLiveData.value = Event(SimpleResult.Loading())
        // The requested name is the title plus an extension, for example "Dance" becomes
        // "Dance.mp4".
        val source = "$title.mp4"
        repository.api.requestPerformanceFileName(PostPerfFileNameResponse(source)).process { response ->
            if(response.isSuccessful) {
                // Throws if no category was chosen before saving; a missing language falls back to
                // the device's language and missing tags become an empty list.
                currentUploadVideo = CurrentUploadingPerformance(title, categoryLiveData.value!!, languageLiveData.value?: Language.fromLocale(), tagsList
                    ?: emptyList(), response.body!!.fileName)

                // The pending performance is stored before the upload starts, so the completion
                // observer always finds it. If there is no video URI or it gives no path, nothing
                // uploads: the pending performance is dropped and the save fails.
                val started = videoUri.value?.let { uri ->
                    uri.filePath(application)?.let {
                        repository.uploadHandler.start(File(it), response.body.fileName)
                    }
                }
                if (started == null) {
                    currentUploadVideo = null
                    saveVideoLiveData.value = SimpleResult.Failure(null)
                    saveVideoEventLiveData.value = Event(SimpleResult.Failure(null))
                    return@process
                }

                saveVideoLiveData.value = SimpleResult.Success(PerformanceCreationSuccessStatus.SERVICE_STARTED)
                saveVideoEventLiveData.value = Event(SimpleResult.Success(PerformanceCreationSuccessStatus.SERVICE_STARTED))
            } else {
                saveVideoLiveData.value = SimpleResult.Failure(response.error)
                saveVideoEventLiveData.value = Event(SimpleResult.Failure(response.error))
            }
        }
    }

    /**
     * Shared with the repository's upload handler, so it outlives this ViewModel unless the
     * observer is removed.
     */
    private val uploadLiveData = repository.uploadHandler.uploadLiveData

    // Once the video upload finishes, create the performance for the pending upload
    private val uploadCompleteObserver = Observer<UploadStatus> {
        if(it is UploadStatus.UploadCompleted) {
            currentUploadVideo?.let { pendingUpload ->
                repository.api.createPerformance(PostPerfRequest(pendingUpload.title, pendingUpload.category, pendingUpload.language, pendingUpload.hashTags, pendingUpload.serverName)).process(PerformanceCreationCallback(this))
            }
            // Cleared even when nothing was pending, so a repeated completion status cannot create
            // the same performance twice.
            currentUploadVideo = null
        }
    }

    init {
        // observeForever has no lifecycle owner, so the observer stays active until the removal in
        // onCleared.
        uploadLiveData.observeForever(uploadCompleteObserver)
    }

    override fun onCleared() {
        uploadLiveData.removeObserver(uploadCompleteObserver)
    }
}
