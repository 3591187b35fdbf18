package app.di

import android.app.Application
import app.preference.SettingsDataSource
import com.fenvitix.gsc.data.repository.Repository
import app.ui.register.RegisterViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds RegisterViewModel; besides the application and reaction repository it needs
 * the settings, which must be registered in scope.
 */
object RegisterViewModelFactory : (Scope, DefinitionParameters) -> RegisterViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters): RegisterViewModel {
        val application: Application = scope.get(Application::class, null, null)
        val reactionRepository: Repository = scope.get(Repository::class, null, null)
        // Resolved last, so a missing SettingsDataSource definition fails only after the other two
        // lookups succeed. No definition parameters are read.
        val preferences: SettingsDataSource = scope.get(SettingsDataSource::class, null, null)

        return RegisterViewModel(application, reactionRepository, preferences)
    }
}
