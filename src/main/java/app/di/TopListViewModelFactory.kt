/*
 * Builds a TopListViewModel for a String uid the caller passes in. The Application and Repository
 * dependencies are resolved unqualified from the calling scope.
 */
package app.di

import android.app.Application
import com.fenvitix.gsc.data.repository.Repository
import app.toplist.viewmodel.TopListViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object TopListViewModelFactory : (Scope, DefinitionParameters) -> TopListViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters): TopListViewModel {
        // The first definition parameter is read as the String uid, so injection sites must pass
        // it in first position.
        val uid: String = params.component1()
        val application: Application = scope.get(Application::class, null, null)
        val reactionRepository: Repository = scope.get(Repository::class, null, null)

        return TopListViewModel(uid, application, reactionRepository)
    }
}
