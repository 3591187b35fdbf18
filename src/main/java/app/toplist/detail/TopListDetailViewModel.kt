package app.toplist.detail

import android.app.Application
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import app.base.BaseViewModel
import com.fenvitix.gsc.data.model.Category
import com.fenvitix.gsc.data.model.TopListAddRequest
import com.fenvitix.gsc.data.repository.Repository
import com.fenvitix.gsc.ui.common.ApiResult
import com.fenvitix.gsc.ui.top9.list.TopListPerformanceItem
import com.fenvitix.gsc.util.CallResult
import kotlinx.coroutines.Dispatchers

/**
 * The place of performance [id] in the signed-in user's Top-9 list, which holds one performance a
 * category.
 */
class TopListDetailViewModel(
    val id: Int,
    application: Application,
    repository: Repository
) : BaseViewModel(application, repository) {

    /**
     * The entry that holds [category]'s place, with the list's collected views before and after this
     * performance replaces it (the server's answer for this performance); null when the place is free.
     */
    fun takenPlace(category: Category): LiveData<ApiResult<TopListPerformanceItem?>> = liveData(Dispatchers.IO) {
        // With no signed-in user the uid is the empty string, and the server's answer for it
        // decides what follows.
        val topList = repository.api.getUserTopList(currentUser()?.uid.orEmpty())
        val body = topList.body ?: return@liveData emit(ApiResult.failure(topList.error))
        // Only the first entry in this category counts, since the list holds one performance a
        // category.
        val entry = body.topListPerformances.firstOrNull { it.performance.category == category }
            ?: return@liveData emit(ApiResult.Success(null))
        // This call blocks its thread; the block runs on Dispatchers.IO, so the main thread is not
        // held.
        val response = repository.api.getTopListItem(id).execute()
        val item = response.body ?: return@liveData emit(ApiResult.failure(response.error))
        // When the server's item has no performance, the one already in the list is shown instead.
        val performance = item.performance ?: entry.performance
        // Only the first video is used. With none, the url is null and the preview falls back to
        // Uri.EMPTY.
        val video = performance.videos.firstOrNull()
        emit(ApiResult.Success(TopListPerformanceItem(
            performance.score?.ranking, entry.topListId, performance.title, performance.competitor.profileImageUrl,
            performance.competitor.name, video?.url, video?.previewImageUrl ?: Uri.EMPTY, performance.category,
            performance.score?.views ?: 0, item.viewsBefore, item.viewsAfter
        )))
    }

    /** Puts the performance in its [category]'s place, in place of the entry there. */
    fun add(category: Category): LiveData<ApiResult<Unit>> = liveData(Dispatchers.IO) {
        // The server is sent only the category and this id, and it decides the replacement.
        when (val result = repository.api.addTopListEntry(TopListAddRequest(category, id))) {
            is CallResult.Success -> emit(ApiResult.success())
            is CallResult.Failure -> emit(ApiResult.failure(result.exception))
        }
    }
}
