/*
 * Builds an AccountDetailsViewModel from the Application and Repository registered in the scope.
 * It ignores the definition parameters, so callers pass nothing at injection time.
 */
package app.di

import android.app.Application
import com.fenvitix.gsc.data.repository.Repository
import app.settings.account.details.AccountDetailsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AccountDetailsViewModelFactory : (Scope, DefinitionParameters) -> AccountDetailsViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters): AccountDetailsViewModel {
        // The null qualifier and null parameters resolve the unqualified Application definition,
        // so only one unnamed Application binding may serve here.
        val application: Application = scope.get(Application::class, null, null)
        val reactionRepository: Repository = scope.get(Repository::class, null, null)

        return AccountDetailsViewModel(application, reactionRepository)
    }
}
