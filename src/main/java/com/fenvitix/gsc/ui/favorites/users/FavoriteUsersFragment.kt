/*
 * Shows the user's favorite users as a paged, searchable list with per-item removal. The view
 * model loads the first page in initialize, and each list it publishes through sourceData is
 * passed to the PagingViewHandler built in modifyViews. Search works by storing the query on the
 * view model and refreshing it. The empty-list title also reads that query.
 */
package com.fenvitix.gsc.ui.favorites.users

import android.view.View
import com.gscworld.booyang.R
import com.fenvitix.gsc.data.model.FavoriteUser
import com.fenvitix.gsc.ui.Searchable
import com.fenvitix.gsc.ui.base.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.favorites.artists.FavoriteArtistsDataSource
import app.paging.NoDataProvider
import app.paging.PagingViewHandler

class FavoriteUsersFragment : BaseFragment(), Searchable {

    private val viewModel by viewModel<FavoriteArtistsDataSource>()
    /**
     * Removal clicks go to the view model and item errors go to showError; lazy means the adapter
     * is first built when modifyViews hands it to the handler.
     */
    private val adapter by lazy { FavoriteUsersAdapter({ user -> this.viewModel.removeFavorite(user) }, { error, code -> this.showError(error, code) }) }

    /**
     * Stays null until modifyViews runs, so the observer's ?. call drops any list published before
     * then.
     */
    private var pagingHandler: PagingViewHandler<FavoriteUser>? = null

    override fun shouldCreateActionBar() = false

    override fun getLayoutResId() = R.layout.layout_list_loading_error


    override fun initialize() {
        this.viewModel.initialLoad()
    }

    override fun createObservers() {
        this.viewModel.sourceData.observe(this) { data ->
            this.pagingHandler?.submitList(data)
        }
    }

    override fun modifyViews(view: View) {
        this.pagingHandler = PagingViewHandler.Builder(view, this.adapter, this.viewModel).apply {
            noDataProvider =
                object : NoDataProvider() {
                    // The empty text depends on whether a search query is active
                    override fun getTitle() =
                        getString((if (this@FavoriteUsersFragment.viewModel.searchQuery.isNullOrEmpty()) R.string.empty_favorite_users
                        else R.string.empty_favorite_users_search))
                }
        }.build()
    }


    override fun setSearchQuery(query: String) {
        with(this.viewModel) {
            // Set before refresh so both the reloaded data and the empty-state title use the new
            // query.
            searchQuery = query
            refresh()
        }
    }
}
