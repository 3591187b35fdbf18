/*
 * Removes a performance from favourites given its id. A liveData block emits loading and calls the
 * remove endpoint on the IO dispatcher. On success it strips the item from the paging source's
 * loaded data, pushes that list back and emits success; otherwise it emits failure with the
 * response error.
 */
package app.favorites.performances

import androidx.lifecycle.liveData
import com.fenvitix.gsc.ui.common.ApiResult
import com.fenvitix.gsc.ui.favorites.perfs.FavoritePerformancesFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RemoveFavoriteLambda(val fragment: FavoritePerformancesFragment) : (Int) -> Unit {

    override fun invoke(performanceId: Int) {
        val viewModel = fragment.favoritesViewModel()

        // A new LiveData is built for each call and runs while the fragment's view lifecycle owner
        // observes it.
        liveData<ApiResult<Unit>> {
            emit(ApiResult.loading())

            val response = withContext(Dispatchers.IO) {
                viewModel
                    .repository
                    .api
                    .removeFavouritePerformance(performanceId)
                    .execute()
            }

            if (response.isSuccessful) {
                // the removed performance is dropped from the already loaded items in place
                val list = viewModel
                    .pagingSource
                    .getLoadedData()
                    .apply { removeAll { it.performanceId == performanceId } }

                viewModel
                    .pagingSource
                    .manualUpdate(list)
                emit(ApiResult.success())
            } else {
                emit(ApiResult.failure(response.error))
            }
        }.observe(fragment.viewLifecycleOwner, RemoveFavoriteObserver(this))
    }
}
