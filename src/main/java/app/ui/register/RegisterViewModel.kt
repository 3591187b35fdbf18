package app.ui.register

import android.app.Application
import app.base.BaseViewModel
import app.preference.SettingsDataSource
import com.fenvitix.gsc.data.repository.Repository

/**
 * View model of registration.
 */
class RegisterViewModel(
    application: Application,
    repository: Repository,
    val preferences: SettingsDataSource
) : BaseViewModel(application, repository)
