package app.ui.settings.info

import android.app.Application
import app.base.BaseViewModel
import com.fenvitix.gsc.data.repository.Repository

/**
 * View model of a settings information page.
 */
class SettingsInfoViewModel(
    application: Application,
    val type: String,
    repository: Repository
) : BaseViewModel(application, repository)
