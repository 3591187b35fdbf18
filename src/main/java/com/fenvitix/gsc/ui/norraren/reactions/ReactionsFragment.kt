/*
 * Lists the reactions of one comment through a paging handler and lets the user add or report
 * reactions via dialogs whose results come back to onDialogResult. The lateinit handler is built
 * in modifyViews and used by the sourceData observer from createObservers, so it must exist before
 * data is submitted. The add button opens AddComentDialog in reaction mode, and its text goes to
 * addReaction. Report results carry an id and a reason type to reportComment. Each request's
 * result turns into a success message or an error.
 */
package com.fenvitix.gsc.ui.norraren.reactions

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import com.gscworld.booyang.R
import com.fenvitix.gsc.data.model.ReportReasonType
import com.fenvitix.gsc.ui.common.ApiResult
import com.fenvitix.gsc.ui.base.BaseFragment
import com.fenvitix.gsc.ui.norraren.dialog.AddComentDialog
import com.fenvitix.gsc.ui.settings.report.ReportCommentDialog
import com.fenvitix.gsc.utils.setDebounceOnClickListener
import app.norraren.reactions.ReactionItem
import app.norraren.reactions.ReactionsViewModel
import app.ui.helper.SimpleResult
import kotlinx.android.synthetic.main.fragment_reactions.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.paging.PagingViewHandler

class ReactionsFragment : BaseFragment() {

    override fun getLayoutResId() = R.layout.fragment_reactions

    private val navArgs by navArgs<ReactionsFragmentArgs>()
    /**
     * The view model is keyed by the comment from the navigation arguments, so reactions load
     * for that comment only.
     */
    private val viewModel by viewModel<ReactionsViewModel> {
        parametersOf(navArgs.comment)
    }
    /**
     * Created on first use, with both click listeners given this fragment.
     */
    private val adapter by lazy {
        ReactionsAdapter(
            ReactionClickListener(this),
            ReactionLongClickListener(this)
        )
    }

    /**
     * Reading this before modifyViews assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var pagingHandler: PagingViewHandler<ReactionItem>

    override fun modifyViews(view: View) {
        pagingHandler = PagingViewHandler.Builder(view, adapter, viewModel)
            .build()

        addReactionButton.setDebounceOnClickListener {
            val dialog = AddComentDialog.newInstance(true)
            // The entered text returns through onDialogResult under REACTION_RESULT_CODE.
            showDialogForResult(dialog, REACTION_RESULT_CODE)
        }
    }

    override fun createObservers() {
        viewModel
            .sourceData
            .observe(viewLifecycleOwner, Observer { data -> pagingHandler.submitList(data) })
    }

    override fun initialize() {
        viewModel.initialLoad()
        // The block waits until the lifecycle reaches STARTED, so the automatic click opens the
        // dialog only once the fragment is started.
        lifecycleScope.launchWhenStarted {
            if (navArgs.autoAddReaction) {
                addReactionButton.performClick()
            }
        }
    }

    override fun onDialogResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        when {
            // Any other result code, such as a cancel, is ignored.
            resultCode == Activity.RESULT_OK -> {
                when (requestCode) {
                    REPORT_RESULT_CODE -> {
                        // The report result must hold commentId and a ReportReasonType under
                        // commentType; a null bundle or another type throws here.
                        val commentId = data!!.getInt("commentId")
                        val commentType: ReportReasonType =
                            data.getSerializable("commentType") as ReportReasonType

                        // Observed with the fragment rather than viewLifecycleOwner; result states
                        // other than Success and Failure show nothing.
                        viewModel
                            .reportComment(commentId, commentType)
                            .observe(this, Observer { result ->
                                when (result) {
                                    is SimpleResult.Success ->
                                        showMessage(R.string.report_comment_success)
                                    is SimpleResult.Failure ->
                                        showError(result.error, R.string.report_failed_failed)
                                    else -> {}
                                }
                            })
                    }
                    REACTION_RESULT_CODE -> {
                        // A missing bundle or text returns without sending a request.
                        val content = data?.getString(AddComentDialog.ARGUMENT_COMMENT) ?: return
                        viewModel
                            .addReaction(content)
                            .observe(this, Observer { result ->
                                when (result) {
                                    is SimpleResult.Success ->
                                        showMessage(R.string.reactions_add_reaction_success)
                                    is SimpleResult.Failure ->
                                        showError(result.error, R.string.reactions_add_reaction_failed)
                                    else -> {}
                                }
                            })
                    }
                }
            }
        }
    }

    /** Opens the report of the comment or reaction [id]. */
    fun report(id: Int, isReaction: Boolean) =
        showDialogForResult(ReportCommentDialog.newInstance(id, isReaction), REPORT_RESULT_CODE)

    companion object {

        // Both request codes route dialog results in onDialogResult, so they must stay distinct.
        private const val REPORT_RESULT_CODE = 1
        private const val REACTION_RESULT_CODE = 2
    }
}
