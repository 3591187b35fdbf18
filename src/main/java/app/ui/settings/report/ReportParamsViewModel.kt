package app.ui.settings.report

import android.app.Application
import app.base.BaseViewModel
import com.fenvitix.gsc.data.repository.Repository

/**
 * View model of a report.
 */
class ReportParamsViewModel(
    application: Application,
    repository: Repository
) : BaseViewModel(application, repository)
