/*
 * Sets up the main preview screen: a view pager with one child fragment per PreviewPage value,
 * linked to a tab layout, plus an options menu. The page count, each page's fragment and each
 * title all come from PreviewPage.values(), so the tab order is the enum's declaration order. Each
 * page fragment receives its enum value under "page".
 */
package com.fenvitix.gsc.ui.preview

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.navigation.fragment.findNavController
import com.fenvitix.gsc.ui.base.BaseFragment
import com.gscworld.booyang.R
import kotlinx.android.synthetic.main.fragment_preview.*

/**
 * The preview feed: a tab per [PreviewPage]; its menu leads to search and settings.
 */
class PreviewFragment : BaseFragment() {

    override fun getLayoutResId() = R.layout.fragment_preview

    override fun initialize() {}

    override fun modifyViews(view: View) {
        setupActionBar(R.string.app_name)
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the shown tab's fragment is resumed.
        // Using childFragmentManager keeps the pages owned by this fragment.
        previewViewPager.adapter = object : FragmentStatePagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = PreviewPage.values().size

            override fun getItem(position: Int) =
                PreviewPageFragment().apply { arguments = bundleOf("page" to PreviewPage.values()[position]) }

            // ALL and TUTORIAL have fixed titles. Every other page must have a category, or the !!
            // throws.
            override fun getPageTitle(position: Int): CharSequence = getString(PreviewPage.values()[position].let {
                when (it) {
                    PreviewPage.ALL -> R.string.preview_all
                    PreviewPage.TUTORIAL -> R.string.tutorial_title
                    else -> it.category!!.stringRes
                }
            })
        }
        // setupWithViewPager builds the tabs from the adapter's titles, so custom tab views can
        // only be set after this call.
        previewTabLayout.setupWithViewPager(previewViewPager)
        // A category with a tab layout of its own shows its tab in its style.
        PreviewPage.values().forEachIndexed { index, page ->
            page.category?.resourceSet?.layoutRes?.let { previewTabLayout.getTabAt(index)?.setCustomView(it) }
        }
    }

    override fun createObservers() {}

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.preview_menu, menu)
    }

    /** Search and settings open their screens. */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // An unhandled item returns from the whole method through the base class and skips
        // navigation.
        val action = when (item.itemId) {
            R.id.preview_action_search -> R.id.previewToSearch
            R.id.settings -> R.id.previewToSettings
            else -> return super.onOptionsItemSelected(item)
        }
        findNavController().navigate(action)
        return true
    }
}
