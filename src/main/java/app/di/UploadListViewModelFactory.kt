/*
 * Builds an UploadListViewModel from the Application and Repository bindings in the calling scope.
 * No definition parameters are read, so every instance gets the same two dependencies.
 */
package app.di

import android.app.Application
import com.fenvitix.gsc.data.repository.Repository
import app.ui.upload.UploadListViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object UploadListViewModelFactory : (Scope, DefinitionParameters) -> UploadListViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters): UploadListViewModel {
        val application: Application = scope.get(Application::class, null, null)
        val reactionRepository: Repository = scope.get(Repository::class, null, null)

        return UploadListViewModel(application, reactionRepository)
    }
}
