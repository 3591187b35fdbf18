package app.ui.stream.media

import android.app.Application
import app.base.BaseViewModel
import com.fenvitix.gsc.data.repository.Repository

/**
 * View model of the media stream screen.
 */
class MediaStreamViewModel(
    application: Application,
    repository: Repository
) : BaseViewModel(application, repository)
