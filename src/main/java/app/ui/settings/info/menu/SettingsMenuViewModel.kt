package app.ui.settings.info.menu

import android.app.Application
import app.base.BaseViewModel
import com.fenvitix.gsc.data.repository.Repository

/**
 * View model of the settings menu.
 */
class SettingsMenuViewModel(
    application: Application,
    repository: Repository
) : BaseViewModel(application, repository)
