/*
 * Shows two favorites lists, performances and users, as tabs in a pager, with a toolbar search
 * that filters every page. A submitted query is written to the adapter's searchQuery, whose setter
 * passes it to each page that implements Searchable. Closing the search view, or detaching it
 * while it is still expanded, resets the query to empty. The adapter keeps the last query, so a
 * rebuilt options menu can put it back into the search view.
 */
package com.fenvitix.gsc.ui.favorites

import android.content.res.Resources
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.gscworld.booyang.R
import com.fenvitix.gsc.ui.Searchable
import com.fenvitix.gsc.ui.base.BaseFragment
import com.fenvitix.gsc.ui.favorites.perfs.FavoritePerformancesFragment
import com.fenvitix.gsc.ui.favorites.users.FavoriteUsersFragment
import com.fenvitix.gsc.ui.myvideos.FavoritesInfoDialog

import com.fenvitix.gsc.utils.hideKeyboard

import kotlinx.android.synthetic.main.fragment_favorites.*

class FavoritesPagerFragment : BaseFragment() {

    // Built on first use, not at construction, because childFragmentManager and resources are only
    // usable once the fragment is attached; the stored query lives as long as this adapter.
    private val pagerAdapter: FavoritesPagerAdapter by lazy {
        FavoritesPagerAdapter(childFragmentManager, resources)
    }

    override fun getLayoutResId(): Int = R.layout.fragment_favorites

    override fun shouldCreateActionBar(): Boolean = true

    override fun initialize() = Unit

    override fun createObservers() = Unit

    override fun modifyViews(view: View) {
        favoritesPager.adapter = pagerAdapter
        // The tabs take their labels from the adapter's getPageTitle.
        favoritesTabLayout.setupWithViewPager(favoritesPager)
    }

    override fun onPause() {
        super.onPause()
        // hides the soft keyboard
        hideKeyboard()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater): Unit = menu.run {
        inflater.inflate(R.menu.favorites_menu, menu)

        val searchItem: MenuItem = findItem(R.id.action_search)
        val searchView: SearchView = searchItem.actionView as SearchView
        searchView.setIconifiedByDefault(true)
        searchView.isIconified = true

        searchView.queryHint = getString(R.string.search_in_favorites)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Typing alone filters nothing; only a submitted query reaches the pages.
            override fun onQueryTextChange(newText: String): Boolean = false

            // Returning false keeps the SearchView's default submit handling.
            override fun onQueryTextSubmit(query: String): Boolean {
                pagerAdapter.searchQuery = query
                return false
            }
        })
        searchView.setOnCloseListener(object : SearchView.OnCloseListener {
            override fun onClose(): Boolean {
                // The empty query goes to every Searchable page, which lifts the filter.
                pagerAdapter.searchQuery = ""
                return false
            }
        })

        // Also covers the search view leaving the window without a close event, for example when
        // the toolbar is torn down.
        searchView.addOnAttachStateChangeListener(SearchViewAttachListener(searchView, this@FavoritesPagerFragment))

        // An empty stored query becomes null, so only a real query is restored. For example, after
        // "rock" was submitted, a rebuilt menu shows "rock" without submitting it again, and
        // clearFocus stops the field from taking input.
        val maybeQuery: CharSequence? = pagerAdapter.searchQuery.let { if (it.isNotEmpty()) it else null }
        if (maybeQuery != null) {
            searchView.setQuery(maybeQuery, false)
            searchView.clearFocus()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the info item opens the dialog, yet true is returned for every item, so each one
        // counts as handled here.
        if (item.itemId == R.id.info) {
            val infoDialog = FavoritesInfoDialog()
            infoDialog.show(childFragmentManager, "FavoritesInfoDialog")
        }
        return true
    }

    private class SearchViewAttachListener(val searchView: SearchView, val fragment: FavoritesPagerFragment) : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(view: View) {
            // Do nothing
        }

        override fun onViewDetachedFromWindow(view: View) {
            // hides the soft keyboard
            searchView.hideKeyboard()
            // A still-expanded view means the search was abandoned without onClose, so the filter
            // is cleared here.
            if (!searchView.isIconified) {
                fragment.pagerAdapter.searchQuery = ""
            }
        }
    }


    // With this behaviour only the visible page is resumed; the other page is held at STARTED.
    private class FavoritesPagerAdapter(fragmentManager: FragmentManager, private val resources: Resources) : FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * Each assignment is broadcast, even one that repeats the current value, so every
         * Searchable page is updated each time.
         */
        var searchQuery: String = ""
            set(value) {
                field = value
                fragments.forEach { (it as? Searchable)?.setSearchQuery(value) }
            }

        private val fragments: Array<Fragment> = arrayOf(
                FavoritePerformancesFragment(),
                FavoriteUsersFragment())

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The fragment manager may hand back an existing fragment restored by tag instead of
            // calling getItem. Storing it keeps the array pointing at the live instances, so query
            // updates reach the pages actually shown.
            fragments[position] = super.instantiateItem(container, position) as Fragment
            return fragments[position]
        }

        override fun getItem(position: Int): Fragment = fragments[position]

        override fun getCount(): Int = fragments.count()

        /**
         * The title is chosen by page type; any other type throws.
         */
        override fun getPageTitle(position: Int): CharSequence = fragments[position].run {
            when (this) {
                is FavoritePerformancesFragment -> this@FavoritesPagerAdapter.resources.getString(R.string.videos)
                is FavoriteUsersFragment -> this@FavoritesPagerAdapter.resources.getString(R.string.users)
                else -> throw IllegalStateException("Unknown pager fragment type on position: $position")
            }
        }

    }

}
