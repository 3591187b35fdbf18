/*
 * Creates a NorraRenViewModel from two definition parameters plus the video handler, Application
 * and Repository resolved in the Koin scope.
 */
package app.di

import android.app.Application
import app.norraren.ExoPlayerVideoHandler
import app.norraren.NorraRenViewModel
import com.fenvitix.gsc.data.repository.Repository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object NorraRenViewModelFactory: (Scope, DefinitionParameters) -> Any {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Any {
        // Parameters are read by position, so the Int perfId must be passed first and the Boolean
        // isTutorial second, or these reads fail.
        val perfId: Int = parameters.component1()
        val isTutorial: Boolean = parameters.component2()
        return NorraRenViewModel(
            perfId = perfId,
            isTutorial = isTutorial,
            videoHandler = scope.get<ExoPlayerVideoHandler>(),
            app = scope.get<Application>(),
            repository = scope.get<Repository>(),
        )
    }
}
