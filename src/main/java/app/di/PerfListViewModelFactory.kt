/*
 * Creates a PerfListViewModel from the PerfListParams passed as the first definition parameter,
 * with Application and Repository taken from the Koin scope.
 */
package app.di

import android.app.Application
import app.performances.list.PerfListViewModel
import com.fenvitix.gsc.data.repository.Repository
import com.fenvitix.gsc.ui.performances.PerfListParams
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object PerfListViewModelFactory: (Scope, DefinitionParameters) -> Any {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Any {
        // Callers must pass a PerfListParams in first position; any other type fails this read.
        val params: PerfListParams = parameters.component1()
        return PerfListViewModel(
            params = params,
            application = scope.get<Application>(),
            repository = scope.get<Repository>(),
        )
    }
}
