/*
 * Paged view model for one comment's reactions. loadInitialData always puts the comment itself
 * first as a header item, and loadRange fetches pages of reactions from the API and maps each one
 * to a ReactionItem. totalCount keeps the server's total from the latest page, and
 * AddReactionCoroutine reads it to decide whether to append locally. addReaction and reportComment
 * run the coroutine classes inside liveData builders.
 */
package app.norraren.reactions

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import app.ui.helper.SimpleResult
import com.fenvitix.gsc.data.model.ReportReasonType
import com.fenvitix.gsc.ui.norraren.detail.CommentItem
import app.base.BasePagingViewModel
import app.paging.PagingSource
import com.fenvitix.gsc.data.repository.Repository
import com.fenvitix.gsc.utils.toCommentItem

class ReactionsViewModel(
    val comment: CommentItem,
    app: Application,
    repository: Repository
) : BasePagingViewModel<ReactionItem>(app, repository) {

    /**
     * Counts reactions only, not the header item, and stays 0 until a page reports totalElements.
     */
    var totalCount = 0

    override fun createPagingSource(): PagingSource<ReactionItem> {
        return PagingSource.Builder(this).apply { enablePlaceholders = true }.build()
    }

    override fun loadInitialData(): PagingSource.InitialResult<ReactionItem> {
        return PagingSource.InitialResult(listOf(ReactionItem(comment = comment)))
    }

    override fun loadRange(apiPage: Int, startPosition: Int, loadSize: Int): PagingSource.RangeResult<ReactionItem> {
        val result = repository.api.getCommentReactions(comment.id, apiPage, loadSize).execute()

        val response = result.body

        // A missing body gives an empty page, and the call's error is passed on in the
        // RangeResult.
        val data = response?.list?.map { ReactionItem(reaction = it.toCommentItem(application, currentUser()!!.uid)) }
            ?: emptyList()
        // totalCount is overwritten only when the response includes a total.
        response?.totalElements?.let { total -> totalCount = total }

        return PagingSource.RangeResult(data, response?.totalElements, result.error)
    }

    /** Posts [reaction] to the comment; once all reactions are loaded, it is appended to the list. */
    fun addReaction(reaction: String): LiveData<SimpleResult<Unit>> = liveData { AddReactionCoroutine(this@ReactionsViewModel, reaction)(this) }

    fun reportComment(commentId: Int, reason: ReportReasonType): LiveData<SimpleResult<Unit>> =
        liveData { ReportCommentCoroutine(this@ReactionsViewModel, commentId, reason)(this) }
}
