package app.ui.norraren.reaction

import android.app.Application
import app.base.BaseViewModel
import com.fenvitix.gsc.data.repository.Repository

/**
 * View model of reactions to a performance.
 */
class PerfReactionViewModel(
    application: Application,
    repository: Repository
) : BaseViewModel(application, repository)
