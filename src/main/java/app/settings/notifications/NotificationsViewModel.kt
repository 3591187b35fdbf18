/*
 * Backs the notification settings screen. Each public setter returns at once and launches a
 * coroutine that builds a one-shot command object with this view model and the flag. That command
 * saves the flag for its NotificationType and then writes it into notificationSettings, the
 * settings source shared through the repository.
 */
package app.settings.notifications

import android.app.Application
import app.preference.SettingsDataSource
import com.fenvitix.gsc.data.repository.Repository
import app.base.BaseViewModel
import androidx.lifecycle.viewModelScope
import com.fenvitix.gsc.data.model.ProfileResponse
import kotlinx.coroutines.launch

class NotificationsViewModel(
    application: Application,
    repository: Repository,
): BaseViewModel(application, repository) {
    val notificationSettings: SettingsDataSource = repository.settings

    /**
     * Read again from currentProfile() on every access rather than cached.
     */
    val profile: ProfileResponse?
        get() = currentProfile()

    fun newMessageSet(enabled: Boolean) = launch { NewMessageSetCoroutine(this, enabled)() }
    fun messageRequestSet(enabled: Boolean) = launch { MessageRequestSetCoroutine(this, enabled)() }
    fun topNineVideoAddedSet(enabled: Boolean) = launch { TopNineVideoAddedSetCoroutine(this, enabled)() }
    fun commentedVideoSet(enabled: Boolean) = launch { CommentedVideoSetCoroutine(this, enabled)() }
    fun topLeaderboardSet(enabled: Boolean) = launch { TopLeaderboardSetCoroutine(this, enabled)() }
    fun favoritesIAmOneOfThemSet(enabled: Boolean) = launch { FavoritesIAmOneOfThemSetCoroutine(this, enabled)() }
    fun favoritesMyVideoSet(enabled: Boolean) = launch { FavoritesMyVideoSetCoroutine(this, enabled)() }

    /**
     * Running in viewModelScope ties every launched save to this view model, so pending work is
     * cancelled when it is cleared.
     */
    private fun launch(block: suspend () -> Unit) {
        viewModelScope.launch { block() }
    }
}
