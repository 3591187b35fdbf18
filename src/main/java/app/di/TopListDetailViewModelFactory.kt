/*
 * Builds a TopListDetailViewModel for one top list, identified by an Int the caller passes. The
 * Application and Repository come from the scope.
 */
package app.di

import android.app.Application
import com.fenvitix.gsc.data.repository.Repository
import app.toplist.detail.TopListDetailViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object TopListDetailViewModelFactory : (Scope, DefinitionParameters) -> TopListDetailViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters): TopListDetailViewModel {
        // The first definition parameter is read as an Int id, so injection sites must pass the
        // list's numeric id first.
        val id: Int = params.component1()
        val application: Application = scope.get(Application::class, null, null)
        val reactionRepository: Repository = scope.get(Repository::class, null, null)

        return TopListDetailViewModel(id, application, reactionRepository)
    }
}
