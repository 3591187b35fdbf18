/*
 * Builds a ReactionsViewModel for one comment. The caller passes the CommentItem as a definition
 * parameter, and the Application and Repository come from the scope.
 */
package app.di

import android.app.Application
import app.norraren.reactions.ReactionsViewModel
import com.fenvitix.gsc.data.repository.Repository
import com.fenvitix.gsc.ui.norraren.detail.CommentItem
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ReactionsViewModelFactory : (Scope, DefinitionParameters) -> ReactionsViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters): ReactionsViewModel {
        // The first definition parameter is read as the CommentItem, so each injection site must
        // pass the comment it shows reactions for.
        val commentItem: CommentItem = params.component1()
        val application: Application = scope.get(Application::class, null, null)
        val reactionRepository: Repository = scope.get(Repository::class, null, null)

        return ReactionsViewModel(commentItem, application, reactionRepository)
    }
}
