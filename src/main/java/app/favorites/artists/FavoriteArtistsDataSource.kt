/*
 * Paged view model of favourite users. Its initial data is empty, so every row comes from
 * loadRange, which queries the API by nickname, newest first. removeFavorite deletes a user on the
 * server and then drops them from the loaded list.
 */
package app.favorites.artists

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import app.base.BasePagingViewModel
import app.paging.PagingSource
import com.fenvitix.gsc.data.model.FavoriteUser
import com.fenvitix.gsc.data.repository.Repository
import com.fenvitix.gsc.ui.common.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The signed-in user's favourite users, newest first; [searchQuery] narrows them to the nicknames
 * that hold it.
 */
class FavoriteArtistsDataSource(application: Application, repository: Repository) : BasePagingViewModel<FavoriteUser>(application, repository) {
    var searchQuery: String? = null

    override fun createPagingSource(): PagingSource<FavoriteUser> = PagingSource.Builder(this).build()
    override fun loadInitialData(): PagingSource.InitialResult<FavoriteUser> = PagingSource.InitialResult()

    /**
     * The offset is page * pageSize, e.g. page 2 with size 20 starts at 40; a null searchQuery
     * puts nothing between the two asterisks.
     */
    override fun loadRange(page: Int, loadedCount: Int, pageSize: Int): PagingSource.RangeResult<FavoriteUser> {
        val response = repository.api
            .searchFavouriteUsers("nick=lig='*${searchQuery ?: ""}*'", page * pageSize, pageSize, "created,desc")
            .execute()
        // A missing body gives an empty page with no total, passed on together with the response's
        // error.
        return PagingSource.RangeResult(response.body?.content ?: emptyList(), response.body?.totalElements, response.error)
    }

    /**
     * Removes [user] from the favourites; once removed, the user leaves the loaded list.
     */
    fun removeFavorite(user: FavoriteUser): LiveData<ApiResult<Unit>> = liveData {
        emit(ApiResult.loading())
        val response = withContext(Dispatchers.IO) { repository.api.removeFavouriteUser(user.uid).execute() }
        if (response.isSuccessful) {
            // Only after the server succeeds: getLoadedData()'s list loses every entry with that
            // uid and is handed to manualUpdate.
            pagingSource.manualUpdate(pagingSource.getLoadedData().apply { removeAll { it.uid == user.uid } })
            emit(ApiResult.success())
        } else {
            emit(ApiResult.failure(response.error))
        }
    }
}
