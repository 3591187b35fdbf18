package app.di

import android.app.Application
import com.fenvitix.gsc.data.handler.FirebaseConfigHandler
import com.fenvitix.gsc.data.repository.Repository
import app.ui.upload.UploadVideoViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds UploadVideoViewModel; unlike most factories here it also needs the FirebaseConfigHandler, so
 * that type must be registered in scope.
 */
object UploadVideoViewModelFactory : (Scope, DefinitionParameters) -> UploadVideoViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters): UploadVideoViewModel {
        val application: Application = scope.get(Application::class, null, null)
        val reactionRepository: Repository = scope.get(Repository::class, null, null)
        // Resolved last and unqualified. Without a FirebaseConfigHandler definition this throws
        // after the first two lookups, and no view model is built.
        val remoteConfigHandler: FirebaseConfigHandler = scope.get(FirebaseConfigHandler::class, null, null)

        return UploadVideoViewModel(application, reactionRepository, remoteConfigHandler)
    }
}
