/*
 * Loads one user's top list as exactly two paged entries, a profile header at index 0 and a video
 * entry at index 1, both sharing the same performance list. loadInitialData fetches the list,
 * keeps performances that have at least one video, maps them to items and sorts them by sortOrder.
 * deleteTopItem deletes an entry through the API and reports progress as LiveData. On success it
 * rebuilds both loaded entries locally, relying on the index-0/index-1 layout that loadInitialData
 * produces.
 */
package app.toplist.viewmodel

import android.app.Application
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import app.base.BasePagingViewModel
import app.ui.helper.Event
import app.ui.helper.ShareHelper
import app.ui.helper.SimpleResult
import com.fenvitix.gsc.data.repository.Repository
import com.fenvitix.gsc.utils.toProfile
import com.fenvitix.gsc.ui.top9.list.TopListEvents
import com.fenvitix.gsc.ui.top9.list.TopListItem
import com.fenvitix.gsc.ui.top9.list.TopListPerformanceItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.paging.PagingSource

class TopListViewModel(
    val uid: String,
    app: Application,
    repo: Repository
) : BasePagingViewModel<TopListItem>(app, repo) {
    val events = MutableLiveData<Event<TopListEvents>>()
    var isEditMode: Boolean = false
    private val shareHelper: ShareHelper by lazy { ShareHelper(app) }

    override fun createPagingSource(): PagingSource<TopListItem> {
        return PagingSource.Builder<TopListItem>().also {
            it.enablePlaceholders = false
            // This view model is registered as the builder's source, and placeholders stay off.
            it.source = this
        }.build()
    }

    val isMyProfile: Boolean
        get() = uid == currentUser()?.uid

    fun deleteTopItem(topListId: Int, position: Int): LiveData<SimpleResult<Unit>> = liveData {
        emit(SimpleResult.Loading())
        // The blocking request runs on the IO dispatcher; the liveData block then resumes to emit
        // the result.
        val response = withContext(Dispatchers.IO) {
            repository.api.deleteTopListItem(topListId).execute()
        }

        if (response.isSuccessful) {
            emit(SimpleResult.Success(Unit))

            // Update the loaded items locally so the removed item disappears without a reload
            var collectedViews: Int? = pagingSource.getLoadedData().firstOrNull()?.collectedViews

            // Items come from the video entry at index 1; if it or its items are missing, both
            // entries get an empty list.
            val updatedItems =
                pagingSource.getLoadedData().getOrNull(1)
                    ?.let {
                        it.items?.toMutableList()?.let { items ->

                            collectedViews = items.firstOrNull { it.topListId == topListId }?.let {
                                // The collected views are reduced by the removed entry's views,
                                // e.g. 10 and 3 give 7; if no entry has this topListId,
                                // collectedViews becomes null and 0 is stored.
                                collectedViews?.minus(it.views)
                            }

                            // Removal goes by position, while the view count is matched by
                            // topListId, so position must index this list: for items [A, B, C] and
                            // position 1, B is dropped.
                            items.removeAt(position)
                            items
                        }
                    }
                    ?: emptyList()

            val profileEntry = pagingSource.getLoadedData().firstOrNull()?.copy(collectedViews = collectedViews ?: 0, items = updatedItems)
            val videoEntry = pagingSource.getLoadedData().getOrNull(1)?.copy(items = updatedItems)

            // The manual update happens only when both entries are loaded; otherwise the server
            // delete still counts as success but nothing changes locally.
            if (profileEntry != null && videoEntry != null) {
                pagingSource.manualUpdate(listOf(profileEntry, videoEntry))
            }

        } else {
            // The response's error goes to observers, and the loaded data stays as it was.
            emit(SimpleResult.Failure(response.error))
        }
    }

    override fun loadInitialData(): PagingSource.InitialResult<TopListItem> {
        val response = repository.api.getUserTopList(uid)
        // A missing body yields an empty list, and response.error is still passed to the result.
        val items = response.body?.let { list ->

            val profile = list.user.toProfile(currentUser(), uid)

            // Performances without videos are dropped, and only the first video of each supplies
            // the URL and preview.
            val resultList = list.topListPerformances.filter { it.performance.videos.isNotEmpty() }
                .map {
                    val video = it.performance.videos.firstOrNull()
                    TopListPerformanceItem(
                        it.performance.score?.ranking,
                        it.topListId,
                        it.performance.title,
                        it.performance.competitor.profileImageUrl,
                        it.performance.competitor.name,
                        video?.url,
                        video?.previewImageUrl ?: Uri.EMPTY,
                        it.performance.category,
                        it.performance.score?.views ?: 0,
                        null,
                        null
                    )
                }
                .sortedBy { it.sortOrder }

            // otherProfile is filled only when viewing someone else's list.
            val profileEntry = TopListItem(
                collectedViews = list.collectedViews,
                items = resultList,
                editMode = isEditMode,
                profile = profile,
                otherProfile = if (!isMyProfile) currentProfile() else null
            )

            val videoEntry = TopListItem(
                collectedViews = list.collectedViews,
                items = resultList,
                editMode = isEditMode
            )

            // This order is the index-0/index-1 layout that deleteTopItem depends on.
            listOf(profileEntry, videoEntry)
        }
        ?: listOf()
        return PagingSource.InitialResult(items, response.error)
    }
}
