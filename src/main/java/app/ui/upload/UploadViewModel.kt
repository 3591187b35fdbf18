package app.ui.upload

import android.app.Application
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import com.fenvitix.gsc.data.repository.Repository

/**
 * Base of the upload screen's view models: the video chosen for upload.
 */
open class UploadViewModel(app: Application, repository: Repository) : BaseViewModel(app, repository) {

    /**
     * This stays empty until a video is chosen; subclasses share it.
     */
    val videoUri = MutableLiveData<Uri>()
}
