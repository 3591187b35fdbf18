/*
 * Builds a FavoriteArtistsDataSource from the Application and Repository resolved in the calling
 * scope. It is a data source rather than a view model, but it takes the same two dependencies.
 */
package app.di

import android.app.Application
import app.favorites.artists.FavoriteArtistsDataSource
import com.fenvitix.gsc.data.repository.Repository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object FavoriteArtistsDataSourceFactory : (Scope, DefinitionParameters) -> FavoriteArtistsDataSource {
    override fun invoke(scope: Scope, params: DefinitionParameters): FavoriteArtistsDataSource {
        val application: Application = scope.get(Application::class, null, null)
        val reactionRepository: Repository = scope.get(Repository::class, null, null)

        return FavoriteArtistsDataSource(application, reactionRepository)
    }
}
