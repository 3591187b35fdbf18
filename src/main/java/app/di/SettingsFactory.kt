package app.di

import android.app.Application
import app.preferences.AppPreferences
import com.fenvitix.gsc.data.repository.Repository
import app.register.RegisterViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds RegisterViewModel; besides the application and reaction repository it needs
 * AppPreferences, which must be registered in scope.
 */
object SettingsFactory : (Scope, DefinitionParameters) -> RegisterViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters): RegisterViewModel {
        val application: Application = scope.get(Application::class, null, null)
        val reactionRepository: Repository = scope.get(Repository::class, null, null)
        val preferences: AppPreferences = scope.get(AppPreferences::class, null, null)

        return RegisterViewModel(application, reactionRepository, preferences)
    }
}
