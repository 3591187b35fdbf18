/*
 * Shows one or more performances as pages the user can swipe through. modifyViews reads the
 * navigation arguments, builds a VideoPagerAdapter over the performance ids and moves the pager to
 * the start position. The adapter creates a NorraRenFragment for each page when it is needed,
 * giving it that page's id and the shared tutorial flag.
 */
package com.fenvitix.gsc.ui.norraren

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.navigation.fragment.navArgs
import com.gscworld.booyang.R
import com.fenvitix.gsc.ui.base.BaseFragment
import com.fenvitix.gsc.ui.norraren.detail.NorraRenArgs
import com.fenvitix.gsc.ui.norraren.detail.NorraRenFragment
import kotlinx.android.synthetic.main.fragment_video_pager.*

class PerfPagerFragment : BaseFragment() {
    // There is one page per id, and page i shows perfIds[i].
    class VideoPagerAdapter(
        fm: FragmentManager,
        private val perfIds: IntArray,
        private val tutorial: Boolean
    ) : FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
        override fun getCount() = this.perfIds.size

        /**
         * For example, with perfIds [7, 9] and position 1, the new page's bundle holds perfId 9
         * and the tutorial flag.
         */
        override fun getItem(position: Int): Fragment = NorraRenFragment().apply {
            val detailArgs = NorraRenArgs(this@VideoPagerAdapter.perfIds[position], this@VideoPagerAdapter.tutorial)
            setArguments(Bundle().apply {
                putInt("perfId", detailArgs.perfId)
                putBoolean("isTutorial", detailArgs.isTutorial)
            })
        }
    }

    private val fragmentArgs by navArgs<PerfPagerFragmentArgs>()
    // This is assigned only in modifyViews, so reading it before then throws.
    private lateinit var videoPagerAdapter: VideoPagerAdapter

    override fun initialize() {
        // Nothing to do.
    }

    override fun createObservers() {
        // Nothing to do.
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_video_pager
    }

    override fun shouldCreateActionBar() = !this.fragmentArgs.isTutorial

    override fun modifyViews(view: View) {
        val args = this.fragmentArgs

        // Without a list of items only the single given performance is shown.
        videoPagerAdapter = VideoPagerAdapter(childFragmentManager, args.itemIds ?: intArrayOf(args.perfId), args.isTutorial)
        videoPager.adapter = videoPagerAdapter
        // ViewPager limits the start position to the valid page range, so with the single-id
        // fallback every start position opens page 0.
        videoPager.currentItem = args.startPosition
    }
}
