/*
 * Builds a ReportViewModel from caller-supplied ReportParams together with the scope's Application
 * and Repository. Each report screen can therefore get a view model set up for what it reports.
 */
package app.di

import android.app.Application
import com.fenvitix.gsc.data.repository.Repository
import app.settings.report.ReportViewModel
import com.fenvitix.gsc.ui.settings.report.ReportParams
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ReportViewModelFactory : (Scope, DefinitionParameters) -> ReportViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters): ReportViewModel {
        // The first definition parameter is read as ReportParams, so the report parameters must be
        // passed first when injecting.
        val reportParams: ReportParams = params.component1()
        val application: Application = scope.get(Application::class, null, null)
        val reactionRepository: Repository = scope.get(Repository::class, null, null)

        return ReportViewModel(reportParams, application, reactionRepository)
    }
}
