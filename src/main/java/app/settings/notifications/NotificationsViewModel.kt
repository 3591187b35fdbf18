package app.settings.notifications

import android.app.Application
import app.preference.SettingsDataSource
import com.fenvitix.gsc.data.repository.Repository
import app.base.BaseViewModel

class NotificationsViewModel(
    application: Application,
    repository: Repository,
): BaseViewModel(application, repository) {
    /**
     * Exposes the repository's settings so the set-coroutines can write preferences through this
     * view model.
     */
    val notificationSettings: SettingsDataSource = repository.settings

}
