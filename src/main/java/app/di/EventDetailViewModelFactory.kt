/*
 * Builds an EventDetailViewModel from the scope's Application and Repository. The definition
 * parameters go unused, so nothing identifying an event reaches the view model through this
 * factory.
 */
package app.di

import android.app.Application
import app.events.detail.EventDetailViewModel
import com.fenvitix.gsc.data.repository.Repository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object EventDetailViewModelFactory : (Scope, DefinitionParameters) -> EventDetailViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters): EventDetailViewModel {
        val application: Application = scope.get(Application::class, null, null)
        val reactionRepository: Repository = scope.get(Repository::class, null, null)

        return EventDetailViewModel(application, reactionRepository)
    }
}
