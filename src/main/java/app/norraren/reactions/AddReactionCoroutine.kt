/*
 * Posts a reaction to the view model's comment on the IO dispatcher, and reports the outcome
 * through the LiveData scope as Loading, then Success or Failure. After a successful call that
 * returns a body, the new reaction is added to the paged list locally, but only when every
 * reaction is already loaded.
 */
package app.norraren.reactions

import android.net.Uri
import androidx.lifecycle.LiveDataScope
import app.ui.helper.SimpleResult
import com.fenvitix.gsc.utils.toCommentItem
import com.fenvitix.gsc.data.model.CommentRequest
import com.fenvitix.gsc.data.model.Voter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AddReactionCoroutine(
    private val viewModel: ReactionsViewModel,
    private val reaction: String
) {

    suspend operator fun invoke(scope: LiveDataScope<SimpleResult<Unit>>) {
        scope.emit(SimpleResult.Loading())

        val result = withContext(Dispatchers.IO) {
            // When no user is signed in, the voter is built from an empty uid, an empty name and
            // Uri.EMPTY.
            viewModel.repository.api.createCommentReaction(
                viewModel.comment.id,
                CommentRequest(
                    reaction,
                    Voter(
                        viewModel.repository.userProvider.currentUser?.uid.orEmpty(),
                        viewModel.repository.userProvider.currentUser?.displayName.orEmpty(),
                        viewModel.repository.userProvider.currentUser?.photoUrl ?: Uri.EMPTY
                    )
                )
            ).execute()
        }

        val error = result.error
        if (result.isSuccessful) {
            scope.emit(SimpleResult.Success(Unit))

            // Success is emitted before this check, so a reply with no body still reports success
            // but leaves the list unchanged.
            val body = result.body ?: return

            // the list holds the header comment plus the reactions; append only when all of them are loaded
            val items = viewModel.pagingSource.getLoadedData()
            // With totalCount 3, the list must hold 4 items to pass this check.
            if (items.size == viewModel.totalCount + 1) {
                val newItems = items.toMutableList()
                newItems.add(ReactionItem(reaction = body.toCommentItem(viewModel.application, viewModel.currentUser()!!.uid)))
                // totalCount is raised along with the list, so the next added reaction is checked
                // against the new size.
                viewModel.totalCount++
                viewModel.pagingSource.manualUpdate(newItems)
            }
        } else {
            scope.emit(SimpleResult.Failure(error))
        }
    }
}
