package app.ui.stream.dialog

import android.app.Application
import app.base.BaseViewModel
import com.fenvitix.gsc.data.repository.Repository

/**
 * View model of the stream dialog.
 */
class DialogViewModel(
    application: Application,
    repository: Repository
) : BaseViewModel(application, repository)
