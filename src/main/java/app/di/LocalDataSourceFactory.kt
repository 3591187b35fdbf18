/*
 * Creates a LocalDataSource bound to the Application resolved in the Koin scope; the definition
 * parameters are not read.
 */
package app.di

import android.app.Application
import app.auth.LocalDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object LocalDataSourceFactory: (Scope, DefinitionParameters) -> Any {
    override  operator fun invoke(scope: Scope, parameter: DefinitionParameters): Any {
        return LocalDataSource(
            context = scope.get<Application>(),
        )
    }
}
