/*
 * Handles the result of posting a comment. On success, it raises the header's comment count,
 * inserts the new comment below the header and publishes the detail list. Otherwise it reports the
 * response's error.
 */
package app.perf.detail.comments

import androidx.lifecycle.MutableLiveData
import com.fenvitix.gsc.ui.common.ApiResult
import app.norraren.NorraRenViewModel
import app.remote.api.ApiResponse
import com.fenvitix.gsc.data.model.Comment
import com.fenvitix.gsc.utils.toCommentItem

class CommentAddedHandler(
    private val viewModel: NorraRenViewModel,
    private val liveData: MutableLiveData<ApiResult<Unit?>>
) : (ApiResponse<Comment>) -> Unit {

    override fun invoke(commentResp: ApiResponse<Comment>) {
        if (commentResp.isSuccessful) {
            val comment = commentResp.body?.toCommentItem(
                viewModel.app,
                viewModel.currentUser()!!.uid
            )
            val item = NorraRenItem(comment = comment)
            viewModel.detailItems.value.let { items ->

                fun performanceHeader() = items.firstOrNull() ?: throw IllegalStateException("wrong state")

                // An empty list throws here, and a null header stays null, so the count rises only
                // when a header exists, e.g. 3 becomes 4.
                with(performanceHeader()) {
                    items[0] =
                        copy(header = header?.let { it.copy(comments = it.comments + 1) })
                }

                // Index 1 puts the new comment first, right after the header.
                items.add(1, item)

                viewModel.detailItemsLiveData().postValue(items)
                liveData.value = ApiResult.Success(null)
            }

        } else {
            liveData.value = ApiResult.Failure(commentResp.error)
        }
    }
}
