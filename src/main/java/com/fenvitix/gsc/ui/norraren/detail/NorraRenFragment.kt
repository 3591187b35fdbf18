package com.fenvitix.gsc.ui.norraren.detail

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import app.di.MainNavDirections
import app.norraren.NorraRenViewModel
import app.perf.detail.comments.CommentListener
import app.perf.detail.comments.Header
import com.fenvitix.gsc.ui.base.BaseFragment
import com.fenvitix.gsc.ui.common.ApiResult
import com.fenvitix.gsc.ui.norraren.dialog.AddComentDialog
import com.fenvitix.gsc.ui.norraren.reactions.ReactionsFragmentArgs
import com.fenvitix.gsc.ui.performances.PerfListFragmentArgs
import com.fenvitix.gsc.ui.performances.TagParams
import com.fenvitix.gsc.ui.preview.PerfItem
import com.gscworld.booyang.R
import kotlinx.android.synthetic.main.fragment_norraren.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * One page of the performance pager: the video, played while the page is the one shown, over the
 * performance's header and comments.
 */
class NorraRenFragment : BaseFragment(), CommentListener {

    private val args by lazy { NorraRenArgs.fromBundle(requireArguments()) }

    private val viewModel: NorraRenViewModel by viewModel { parametersOf(args.perfId, args.isTutorial) }

    private var adapter: NorraRenAdapter? = null
    private var videoUri: Uri? = null

    override fun getLayoutResId() = R.layout.fragment_norraren

    override fun initialize() {}

    override fun shouldCreateActionBar() = !args.isTutorial

    override fun modifyViews(view: View) {
        // Tutorials show without the action bar
        if (args.isTutorial) setupActionBar(null as String?)
    }

    override fun createObservers() {
        viewModel.detailItemsLiveData().observe(viewLifecycleOwner) { items ->
            val header = items.firstOrNull()?.header ?: return@observe
            (adapter ?: NorraRenAdapter(this, header.competitorUid == viewModel.currentUser()?.uid).also {
                adapter = it
                recyclerView.adapter = it
            }).submitList(items)
            if (videoUri == null) {
                videoUri = header.videoUri
                play()
            }
        }
    }

    private fun play() {
        val uri = videoUri ?: return
        if (userVisibleHint && view != null) {
            viewModel.videoHandler.prepareExoPlayerView(detailPlayer, setOf(args.perfId), setOf(uri), isContinuousPlaying = true)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) play() else videoUri?.let { viewModel.videoHandler.goToBackground(setOf(it)) }
    }

    override fun onDestroyView() {
        videoUri?.let { viewModel.videoHandler.releaseVideoPlayer(setOf(it)) }
        videoUri = null
        adapter = null
        super.onDestroyView()
    }

    /** Opens [directions] once its destination is in the navigation graph. */
    private fun navigateIfPresent(directions: NavDirections) = findNavController().run {
        currentDestination?.getAction(directions.actionId)?.let { navigate(directions) }
    }

    override fun onHeaderClick(header: Header) {
        navigateIfPresent(MainNavDirections.toProfile(header.competitorUid, true))
    }

    override fun onTagClick(tag: String) {
        findNavController().navigate(R.id.toPerformanceList, PerfListFragmentArgs(getString(R.string.tag, tag), TagParams(tag)).toBundle())
    }

    override fun onAddCommentClick() = showDialogForResult(AddComentDialog.newInstance(false), COMMENT_RESULT_CODE)

    override fun onDialogResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        val text = data?.getString(AddComentDialog.ARGUMENT_COMMENT)
        if (requestCode != COMMENT_RESULT_CODE || resultCode != Activity.RESULT_OK || text == null) return
        viewModel.addComment(text).observe(this) { result ->
            if (result is ApiResult.Failure) showError(result.exception, null)
        }
    }

    override fun onCommentClick(comment: CommentItem) {
        findNavController().navigate(R.id.toReactions, ReactionsFragmentArgs(comment).toBundle())
    }

    override fun onVideoClick(videos: List<PerfItem>, position: Int) {
        findNavController().navigate(MainNavDirections.toVideos(videos.map { it.id }.toIntArray(), position))
    }

    override fun onVoteClick(header: Header) = viewModel.vote()

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) = inflater.inflate(R.menu.perf_detail_menu, menu)

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.addUserToFavoritesItem) return super.onOptionsItemSelected(item)
        viewModel.addUserToFavorites().observe(this) { result ->
            if (result is ApiResult.Failure) showError(result.exception, null)
        }
        return true
    }

    override fun onVotePlusClick() {}

    override fun onNeedMoreClick() {}

    private companion object {
        const val COMMENT_RESULT_CODE = 1
    }
}
