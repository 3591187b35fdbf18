package app.ui.norraren.comments

import android.app.Application
import app.base.BaseViewModel
import com.fenvitix.gsc.data.repository.Repository

/**
 * View model of a performance's comments.
 */
class PerfCommentsViewModel(
    application: Application,
    repository: Repository
) : BaseViewModel(application, repository)
