package app.norraren.reactions

import android.app.Application
import com.fenvitix.gsc.ui.norraren.detail.CommentItem
import app.base.BasePagingViewModel
import app.paging.PagedList
import com.fenvitix.gsc.data.repository.Repository
import app.util.toCommentItem

class ReactionsViewModel(
    val comment: CommentItem,
    app: Application,
    repository: Repository
) : BasePagingViewModel<ReactionItem>(app, repository) {

    var totalCount = 0

    override fun createPagedList(): PagedList<ReactionItem> {
        return PagedList.Builder(this).apply { enablePlaceholders = true }.build()
    }

    override fun loadInitial(): PagedList.InitialResult<ReactionItem> {
        // The first item is always the header comment, so reaction positions are offset by one.
        return PagedList.InitialResult(listOf(ReactionItem(comment = comment)))
    }

    override fun loadRange(apiPage: Int, startPosition: Int, loadSize: Int): PagedList.RangeResult<ReactionItem> {
        val result = repository.api.getCommentReactions(comment.id, apiPage, loadSize).execute()

        val response = result.body

        // A missing body yields an empty page, and the error is passed on in the result.
        val data = response?.comments?.map { ReactionItem(reaction = it.toCommentItem(application, currentUser()!!.uid)) }
            ?: emptyList()
        // Updated only when the response carries a total; AddReactionCoroutine relies on it to
        // decide whether to append.
        response?.totalItems?.let { total -> totalCount = total }

        return PagedList.RangeResult(data, response?.totalItems, result.error)
    }
}
