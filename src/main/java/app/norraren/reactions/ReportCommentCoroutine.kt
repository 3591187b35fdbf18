/*
 * Reports a comment through the repository on the IO dispatcher. It emits Loading first, then
 * Success, or Failure carrying the call's error.
 */
package app.norraren.reactions

import com.fenvitix.gsc.data.model.ReportReasonType
import com.fenvitix.gsc.data.model.ReportType
import androidx.lifecycle.LiveDataScope
import app.ui.helper.SimpleResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReportCommentCoroutine(
    private val viewModel: ReactionsViewModel,
    private val commentId: Int,
    private val reason: ReportReasonType
) {

    suspend operator fun invoke(scope: LiveDataScope<SimpleResult<Unit>>) {
        scope.emit(SimpleResult.Loading())

        val result = withContext(Dispatchers.IO){
            // The report type is always COMMENT; only the comment id and the reason vary.
            viewModel.repository.reportComment(commentId, ReportType.COMMENT, reason).execute()
        }

        if(result.isSuccessful){
            scope.emit(SimpleResult.Success(Unit))
        } else {
            scope.emit(SimpleResult.Failure(result.error))
        }
    }
}
