/*
 * Shows the profile of the user whose uid is in the arguments. TopListViewModel loads the pages,
 * and createObservers passes them to the PagingViewHandler built in modifyViews. Whether removal
 * or reporting is offered depends on isMyProfile. pagingHandler stays null until modifyViews runs,
 * and the safe call skips any page delivered before then.
 */
package com.fenvitix.gsc.ui.profile

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import app.paging.PagingViewHandler
import app.toplist.viewmodel.TopListViewModel
import app.ui.helper.SimpleResult
import com.fenvitix.gsc.data.model.ReportType
import com.fenvitix.gsc.ui.base.BaseFragment
import com.fenvitix.gsc.ui.settings.report.ReportParams
import com.fenvitix.gsc.ui.top9.list.TopListItem
import com.gscworld.booyang.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * A user's profile (`userUid`): their picture, name and collected views, then their Top-9 list; on
 * the signed-in user's own list an entry can be removed; another user can be reported from the menu.
 */
class ProfileFragment : BaseFragment() {

    /**
     * The uid is read when the model is first used, so the arguments must be set by then; a
     * missing uid is passed on as null.
     */
    private val viewModel: TopListViewModel by viewModel { parametersOf(requireArguments().getString("userUid")) }

    private var pagingHandler: PagingViewHandler<TopListItem>? = null

    override fun getLayoutResId() = R.layout.layout_list_loading_error

    override fun initialize() = viewModel.initialLoad()

    override fun modifyViews(view: View) {
        // Remove buttons show only on the user's own profile. Each removal's result is observed,
        // and only a failure is shown, with no fallback message.
        val adapter = ProfileAdapter(viewModel.isMyProfile) { item, position ->
            viewModel.deleteTopItem(item.topListId, position).observe(viewLifecycleOwner) {
                if (it is SimpleResult.Failure) showError(it.error, null)
            }
        }
        pagingHandler = PagingViewHandler.Builder(view, adapter, viewModel).build()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The report menu is inflated only on another user's profile.
        if (!viewModel.isMyProfile) inflater.inflate(R.menu.profile_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Any other item goes to the superclass.
        if (item.itemId != R.id.profile_action_report) return super.onOptionsItemSelected(item)
        val params = ReportParams(ReportType.USER, requireArguments().getString("userUid"))
        findNavController().navigate(R.id.toReportUser, bundleOf("params" to params))
        return true
    }

    override fun createObservers() {
        // The latest pages replace the adapter's list through the handler.
        viewModel.pages.observe(viewLifecycleOwner) { pagingHandler?.submitList(it) }
    }
}
