/*
 * Creates an AuthRepository from the Application and Repository resolved in the Koin scope; the
 * definition parameters are not read.
 */
package app.di

import android.app.Application
import app.account.AuthRepository
import com.fenvitix.gsc.data.repository.Repository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AuthRepositoryFactory: (Scope, DefinitionParameters) -> Any {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        return AuthRepository(
            application = scope.get<Application>(),
            repository = scope.get<Repository>(),
        )
    }
}
