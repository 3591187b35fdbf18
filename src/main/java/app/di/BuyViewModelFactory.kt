/*
 * Builds a BuyViewModel from a PackageType the caller supplies and from the Application and
 * Repository taken from the scope. Only the parameter varies between instances.
 */
package app.di

import android.app.Application
import app.buy.BuyViewModel
import com.fenvitix.gsc.data.repository.Repository
import com.fenvitix.gsc.ui.buy.PackageType
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object BuyViewModelFactory : (Scope, DefinitionParameters) -> BuyViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters): BuyViewModel {
        // The first definition parameter is read as the PackageType, so the injection site must
        // pass it in first position.
        val packageType: PackageType = params.component1()
        val application: Application = scope.get(Application::class, null, null)
        val reactionRepository: Repository = scope.get(Repository::class, null, null)

        return BuyViewModel(packageType, application, reactionRepository)
    }
}
