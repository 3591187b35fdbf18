/*
 * Builds a ConnectionsViewModel from the Application and the Repository, both looked up
 * unqualified in the calling scope. No definition parameters are read.
 */
package app.di

import android.app.Application
import com.fenvitix.gsc.ui.connections.ConnectionsViewModel
import com.fenvitix.gsc.data.repository.Repository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ConnectionsViewModelFactory : (Scope, DefinitionParameters) -> ConnectionsViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters): ConnectionsViewModel {
        val application: Application = scope.get(Application::class, null, null)
        val reactionRepository: Repository = scope.get(Repository::class, null, null)

        return ConnectionsViewModel(application, reactionRepository)
    }
}
