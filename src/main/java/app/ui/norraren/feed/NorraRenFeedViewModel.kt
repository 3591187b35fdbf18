package app.ui.norraren.feed

import android.app.Application
import app.base.BaseViewModel
import com.fenvitix.gsc.data.repository.Repository

/**
 * View model of the performance feed.
 */
class NorraRenFeedViewModel(
    application: Application,
    repository: Repository
) : BaseViewModel(application, repository)
