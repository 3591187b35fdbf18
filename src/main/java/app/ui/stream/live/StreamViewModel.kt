package app.ui.stream.live

import android.app.Application
import app.base.BaseViewModel
import com.fenvitix.gsc.data.repository.Repository

/**
 * View model of the live stream screen.
 */
class StreamViewModel(
    application: Application,
    repository: Repository
) : BaseViewModel(application, repository)
