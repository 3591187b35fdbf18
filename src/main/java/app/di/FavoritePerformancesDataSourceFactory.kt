/*
 * Builds a FavoritePerformancesDataSource from the scope's Application and Repository. It mirrors
 * the artists data source factory and reads no definition parameters, so both types must simply be
 * registered.
 */
package app.di

import android.app.Application
import app.favorites.performances.FavoritePerformancesDataSource
import com.fenvitix.gsc.data.repository.Repository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object FavoritePerformancesDataSourceFactory : (Scope, DefinitionParameters) -> FavoritePerformancesDataSource {
    override fun invoke(scope: Scope, params: DefinitionParameters): FavoritePerformancesDataSource {
        val application: Application = scope.get(Application::class, null, null)
        val reactionRepository: Repository = scope.get(Repository::class, null, null)

        return FavoritePerformancesDataSource(application, reactionRepository)
    }
}
