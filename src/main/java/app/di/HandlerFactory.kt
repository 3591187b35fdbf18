package app.di

import android.app.Application
import app.auth.AuthService
import com.fenvitix.gsc.data.repository.Repository
import app.ui.upload.UploadVideoViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds UploadVideoViewModel; unlike most factories here it also needs an AuthService, so that
 * type must be registered in scope.
 */
object HandlerFactory : (Scope, DefinitionParameters) -> UploadVideoViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters): UploadVideoViewModel {
        val application: Application = scope.get(Application::class, null, null)
        val reactionRepository: Repository = scope.get(Repository::class, null, null)
        val authService: AuthService = scope.get(AuthService::class, null, null)

        return UploadVideoViewModel(application, reactionRepository, authService)
    }
}
