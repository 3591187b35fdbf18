/*
 * Puts two search pages in a view pager under tabs and a search box in the options menu. When its
 * arguments hold a "query", it navigates on at once with that query. Otherwise each submitted text
 * goes to every child fragment that is Searchable, and typing alone starts no search.
 */
package com.fenvitix.gsc.ui.videosearch

import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.navigation.fragment.findNavController
import com.fenvitix.gsc.ui.Searchable
import com.fenvitix.gsc.ui.base.BaseFragment
import com.fenvitix.gsc.ui.videosearch.perfs.PerfsSearchFragment
import com.fenvitix.gsc.ui.videosearch.users.CompetitorSearchFragment
import com.gscworld.booyang.R
import kotlinx.android.synthetic.main.fragment_video_search.*

/**
 * The search: tabs for videos and competitors under one search box, which hands each submitted query to
 * every tab. Opened with a query, it shows the videos found for it.
 */
class VideoSearchFragment : BaseFragment() {

    override fun getLayoutResId() = R.layout.fragment_video_search

    override fun initialize() {
        arguments?.getString("query")?.let {
            findNavController().navigate(R.id.videoSearchToVideoSearchList, bundleOf("query" to it))
        }
    }

    override fun modifyViews(view: View) {
        setupActionBar(R.string.search)
        // Only the page on screen reaches resumed; the other page stays at most started.
        videoSearchViewPager.adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = 2

            // Position 0 is the video search and any other position is the user search; the titles
            // follow the same split.
            override fun getItem(position: Int): Fragment = if (position == 0) PerfsSearchFragment() else CompetitorSearchFragment()

            override fun getPageTitle(position: Int): CharSequence =
                getString(if (position == 0) R.string.videos else R.string.users)
        }
        // The tabs take their titles from getPageTitle and follow the pager's current page.
        videoSearchTabLayout.setupWithViewPager(videoSearchViewPager)
    }

    override fun createObservers() {}

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.video_search_menu, menu)
        (menu.findItem(R.id.action_search).actionView as SearchView).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String) = false

            override fun onQueryTextSubmit(query: String): Boolean {
                // Only pages already added to the child fragment manager receive the query.
                childFragmentManager.fragments.forEach { (it as? Searchable)?.setSearchQuery(query) }
                // Returning false keeps the SearchView's own submit handling.
                return false
            }
        })
    }
}
