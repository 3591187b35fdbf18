/*
 * Builds one page of the performance pager: a list made of the performance's header and comments,
 * with a video player above it. The detail view model's item stream creates the adapter once per
 * view and keeps feeding it. The first header also sets videoUri, which playback, backgrounding
 * and release all key on. Playback needs the page to be visible and to have a view, so both the
 * item observer and setUserVisibleHint call play. Dialogs for comments, spending votes and the top
 * list report back through onDialogResult, told apart by the request codes in the companion.
 */
package com.fenvitix.gsc.ui.norraren.detail

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import app.di.MainNavDirections
import app.norraren.NorraRenViewModel
import app.perf.detail.comments.CommentListener
import app.perf.detail.comments.Header
import app.top9.dialog.AddToTopDialogArgs
import app.toplist.detail.TopListDetailViewModel
import com.fenvitix.gsc.data.model.Category
import com.fenvitix.gsc.data.model.ReportType
import com.fenvitix.gsc.ui.base.BaseFragment
import com.fenvitix.gsc.ui.buy.votes.SpendVotesDialog
import com.fenvitix.gsc.ui.common.ApiResult
import com.fenvitix.gsc.ui.norraren.dialog.AddComentDialog
import com.fenvitix.gsc.ui.norraren.reactions.ReactionsFragmentArgs
import com.fenvitix.gsc.ui.performances.PerfListFragmentArgs
import com.fenvitix.gsc.ui.performances.TagParams
import com.fenvitix.gsc.ui.preview.PerfItem
import com.fenvitix.gsc.ui.settings.report.ReportParams
import com.fenvitix.gsc.ui.top9.dialog.AddToTopDialog
import com.gscworld.booyang.R
import kotlinx.android.synthetic.main.fragment_norraren.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * One page of the performance pager: the video, played while the page is the one shown, over the
 * performance's header and comments.
 */
class NorraRenFragment : BaseFragment(), CommentListener {

    /**
     * Read lazily, so the arguments are first read when something uses them. Both view models and
     * the action bar choice depend on them.
     */
    private val args by lazy { NorraRenArgs.fromBundle(requireArguments()) }

    private val viewModel: NorraRenViewModel by viewModel { parametersOf(args.perfId, args.isTutorial) }

    private val topListDetail: TopListDetailViewModel by viewModel { parametersOf(args.perfId) }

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
        // A list whose first item has no header is ignored. The adapter is built on the first
        // list, because ownership is decided by comparing the header's competitor uid with the
        // current user's uid.
        viewModel.detailItemsLiveData().observe(viewLifecycleOwner) { items ->
            val header = items.firstOrNull()?.header ?: return@observe
            (adapter ?: NorraRenAdapter(this, header.competitorUid == viewModel.currentUser()?.uid).also {
                adapter = it
                recyclerView.adapter = it
            }).submitList(items)
            // The URI is taken once per view, so later emissions refresh the rows without
            // restarting the video.
            if (videoUri == null) {
                videoUri = header.videoUri
                play()
            }
        }
        // Each profile change asks the view model to update the plus votes.
        viewModel.repository.session.profileLiveData.observe(viewLifecycleOwner) { viewModel.updatePlusVotes() }
    }

    private fun play() {
        val uri = videoUri ?: return
        // The visible hint alone is not enough, because the hint can arrive before the view
        // exists, and detailPlayer is looked up in that view.
        if (userVisibleHint && view != null) {
            viewModel.videoHandler.prepareExoPlayerView(detailPlayer, setOf(args.perfId), setOf(uri), isContinuousPlaying = true)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Leaving the page only sends the player to the background. Release happens in
        // onDestroyView.
        if (isVisibleToUser) play() else videoUri?.let { viewModel.videoHandler.goToBackground(setOf(it)) }
    }

    override fun onDestroyView() {
        // Releasing the player and clearing videoUri and adapter lets the next view take the URI
        // again and build a new adapter for its own recyclerView.
        videoUri?.let { viewModel.videoHandler.releaseVideoPlayer(setOf(it)) }
        videoUri = null
        adapter = null
        super.onDestroyView()
    }

    /** Opens the competitor's profile. */
    override fun onHeaderClick(header: Header) {
        findNavController().navigate(MainNavDirections.toProfile(header.competitorUid, true))
    }

    override fun onTagClick(tag: String) {
        findNavController().navigate(R.id.toPerformanceList, PerfListFragmentArgs(getString(R.string.tag, tag), TagParams(tag)).toBundle())
    }

    override fun onAddCommentClick() = showDialogForResult(AddComentDialog.newInstance(false), COMMENT_RESULT_CODE)

    override fun onDialogResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        if (requestCode == TOP9_RESULT_CODE && resultCode == Activity.RESULT_OK) {
            // After the replace dialog is confirmed, the category is taken from the current first
            // header. None of the request codes checked below match TOP9, so the method then
            // returns at the comment check.
            viewModel.detailItems.value.firstOrNull()?.header?.category?.let(::addToTop9)
        }
        if (requestCode == SPEND_VOTES_RESULT_CODE) return onSpendVotesResult(resultCode, data)
        val text = data?.getString(AddComentDialog.ARGUMENT_COMMENT)
        // A comment is added only for an OK result that carries text. A cancelled comment dialog,
        // for example, stops here.
        if (requestCode != COMMENT_RESULT_CODE || resultCode != Activity.RESULT_OK || text == null) return
        viewModel.addComment(text).observe(this) { result ->
            if (result is ApiResult.Failure) showError(result.exception, null)
        }
    }

    override fun onCommentClick(comment: CommentItem) {
        findNavController().navigate(R.id.toReactions, ReactionsFragmentArgs(comment).toBundle())
    }

    override fun onVideoClick(videos: List<PerfItem>, position: Int) {
        // Passes the ids of all listed videos with the tapped position, so the pager opens on that
        // video.
        findNavController().navigate(MainNavDirections.toVideos(videos.map { it.id }.toIntArray(), position))
    }

    override fun onVoteClick(header: Header) = viewModel.vote()

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) = inflater.inflate(R.menu.perf_detail_menu, menu)

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.addToFavorites) {
            viewModel.addToFavorites().observe(this) { result ->
                if (result is ApiResult.Success) showSuccess(R.string.performance_added_to_favorites)
                if (result is ApiResult.Failure) showError(result.exception, R.string.performance_added_to_favorites_failure)
            }
            return true
        }
        if (item.itemId == R.id.reportVideo) {
            val params = ReportParams(ReportType.PERFORMANCE, args.perfId.toString())
            findNavController().navigate(R.id.toReportVideo, bundleOf("params" to params))
            return true
        }
        // Any item other than the three handled here goes to the base class.
        if (item.itemId != R.id.addUserToFavoritesItem) return super.onOptionsItemSelected(item)
        viewModel.addUserToFavorites().observe(this) { result ->
            if (result is ApiResult.Failure) showError(result.exception, null)
        }
        return true
    }

    override fun onVotePlusClick() =
        showDialogForResult(SpendVotesDialog().apply { arguments = bundleOf("performanceKey" to args.perfId) }, SPEND_VOTES_RESULT_CODE)

    /**
     * Passes the current vote count, or 0 when there is no profile.
     */
    override fun onNeedMoreClick() =
        findNavController().navigate(R.id.toBuy, bundleOf("votes" to (viewModel.currentProfile()?.votes ?: 0)))

    /** The spend dialog's "more" (action 2) opens buying votes; votes spent raise the count. */
    private fun onSpendVotesResult(resultCode: Int, data: Bundle?) {
        if (resultCode != Activity.RESULT_OK || data == null) return
        // An action of 2 means buying more. Any other OK result adds UsedVotes, which
        // Bundle.getInt reads as 0 when the key is missing.
        if (data.getInt("action") == 2) onNeedMoreClick() else viewModel.addVotes(data.getInt("UsedVotes"))
    }

    /** A taken place of the category is replaced once the dialog is confirmed; a free one is taken at once. */
    override fun onAddToTop9Click(header: Header) {
        val category = header.category ?: return
        // The success data is what already holds the category's place. Non-null data asks through
        // the dialog first, and null data adds the performance at once.
        topListDetail.takenPlace(category).observe(viewLifecycleOwner) { result ->
            when (result) {
                is ApiResult.Success -> result.data?.let {
                    showDialogForResult(AddToTopDialog().apply { arguments = AddToTopDialogArgs(it).toBundle() }, TOP9_RESULT_CODE)
                } ?: addToTop9(category)
                is ApiResult.Failure -> showError(result.exception, null)
                is ApiResult.Loading -> {}
            }
        }
    }

    private fun addToTop9(category: Category) = topListDetail.add(category).observe(viewLifecycleOwner) { result ->
        if (result is ApiResult.Success) showSuccess(R.string.top9_added) else if (result is ApiResult.Failure) showError(result.exception, null)
    }

    /**
     * The codes only need to differ from one another within this fragment.
     */
    private companion object {
        const val COMMENT_RESULT_CODE = 1
        const val TOP9_RESULT_CODE = 2
        const val SPEND_VOTES_RESULT_CODE = 3
    }
}
