package app.settings.notifications

import android.app.Application
import app.preference.SettingsDataSource
import app.profile.ReactionRepository
import app.base.BaseViewModel

class NotificationsViewModel(
    application: Application,
    repository: ReactionRepository,
): BaseViewModel(application, repository) {
    /**
     * Exposes the repository's settings so the set-coroutines can write preferences through this
     * view model.
     */
    val notificationSettings: SettingsDataSource = repository.settings

}
