package com.fenvitix.gsc.ui.myvideos

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import app.paging.NoDataProvider
import app.paging.PagingViewHandler
import app.ui.upload.UploadListViewModel
import com.fenvitix.gsc.data.model.Performance
import com.fenvitix.gsc.ui.base.BaseFragment
import com.gscworld.booyang.R
import kotlinx.android.synthetic.main.fragment_my_videos.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * My videos: the user's performances with their states; one is deleted after [DeleteVideoDialog] confirms it.
 * It opens the upload screen, the explanation of the states and buying a boost for a video.
 */
class MyVideosFragment : BaseFragment() {

    val viewModel: UploadListViewModel by viewModel()

    private lateinit var pagingHandler: PagingViewHandler<Performance>

    override fun getLayoutResId() = R.layout.fragment_my_videos

    override fun initialize() = Unit

    override fun modifyViews(view: View) {
        myVideosUpload.setOnClickListener { findNavController().navigate(R.id.toUpload) }
        myVideosStatesInfo.setOnClickListener { findNavController().navigate(R.id.toPerfStatesInfoDialog) }
        // The id goes to the dialog under "id", and onDialogResult reads it back from the result
        // under the same key.
        pagingHandler = PagingViewHandler.Builder<Performance>()
            .setView(view)
            .setAdapter(MyVideosAdapter({ id ->
                showDialogForResult(DeleteVideoDialog().apply { arguments = bundleOf("id" to id) }, DELETE_REQUEST)
            }, { id -> findNavController().navigate(R.id.toBuyBoost, bundleOf("performanceId" to id)) }))
            .setNoDataProvider(NoDataProvider(getString(R.string.my_videos_no_data)))
            .setDataDelegate(viewModel)
            .build()
        // Loaded each time the screen shows, so that a video uploaded meanwhile is listed
        viewModel.refresh()
    }

    override fun createObservers() {
        viewModel.sourceData.observe(viewLifecycleOwner) { pagingHandler.submitList(it) }
        viewModel.deleteFailure.myObserve { consume()?.let { showError(it.error, R.string.my_videos_delete_failed) } }
    }

    override fun onDialogResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        // Only a confirmed delete acts. A result without an Int id is ignored.
        if (requestCode == DELETE_REQUEST && resultCode == Activity.RESULT_OK) {
            (data?.get("id") as? Int)?.let { viewModel.deletePerformance(it) }
        }
    }

    private companion object {
        /**
         * Ties the delete dialog's result to this screen's handling of it.
         */
        const val DELETE_REQUEST = 1
    }
}
