/*
 * Builds a NotificationsViewModel from the Application and the Repository found in the calling
 * scope. No definition parameters are read, so the scope just has to hold both unqualified
 * bindings.
 */
package app.di

import android.app.Application
import com.fenvitix.gsc.data.repository.Repository
import app.settings.notifications.NotificationsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object NotificationsViewModelFactory : (Scope, DefinitionParameters) -> NotificationsViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters): NotificationsViewModel {
        val application: Application = scope.get(Application::class, null, null)
        val reactionRepository: Repository = scope.get(Repository::class, null, null)

        return NotificationsViewModel(application, reactionRepository)
    }
}
