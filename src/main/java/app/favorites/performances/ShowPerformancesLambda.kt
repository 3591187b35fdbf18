/*
 * Opens the video screen for favourites, passing the ids of every item already loaded into the
 * paging source, in loaded order, plus a starting position.
 */
package app.favorites.performances

import androidx.navigation.fragment.findNavController
import app.di.MainNavDirections
import com.fenvitix.gsc.ui.favorites.perfs.FavoritePerformancesFragment

class ShowPerformancesLambda(private val fragment: FavoritePerformancesFragment) : (Int) -> Unit {

    /**
     * initPosition indexes into this id array, so it must match the item's place among loaded
     * items, and items not yet paged in are absent.
     */
    override fun invoke(initPosition: Int) {
        val nav = fragment.findNavController()
        val viewModel = fragment.favoritesViewModel()

        val list = viewModel
            .pagingSource
            .getLoadedData()
            .map(FavoritePerformanceItem::performanceId)
            .toIntArray()

        nav.navigate(MainNavDirections.toVideos(list, initPosition))
    }
}
