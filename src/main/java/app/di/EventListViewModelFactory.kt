/*
 * Builds an EventListViewModel from the scope's unqualified Application and Repository bindings.
 * It reads no definition parameters, so every instance gets the same inputs.
 */
package app.di

import android.app.Application
import app.events.list.EventListViewModel
import com.fenvitix.gsc.data.repository.Repository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object EventListViewModelFactory : (Scope, DefinitionParameters) -> EventListViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters): EventListViewModel {
        val application: Application = scope.get(Application::class, null, null)
        val reactionRepository: Repository = scope.get(Repository::class, null, null)

        return EventListViewModel(application, reactionRepository)
    }
}
