package app.ui.upload

import android.app.Application
import app.base.BaseViewModel
import com.fenvitix.gsc.data.repository.Repository

/**
 * View model of the upload status.
 */
class UploadStatusViewModel(
    application: Application,
    repository: Repository
) : BaseViewModel(application, repository)
