package com.fenvitix.gsc.ui.upload

import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import app.auth.UploadStatus
import app.ui.helper.SimpleResult
import app.ui.helper.TagsHelper
import app.ui.upload.UploadVideoViewModel
import app.ui.upload.UploadVideoViewModel.PerformanceCreationSuccessStatus
import com.fenvitix.gsc.data.model.Category
import com.fenvitix.gsc.data.model.Language
import com.fenvitix.gsc.data.model.ProfileType
import com.fenvitix.gsc.service.UploadService
import com.fenvitix.gsc.ui.base.BaseFragment
import com.fenvitix.gsc.ui.preview.UpdateVersionDialog
import com.fenvitix.gsc.utils.show
import com.gscworld.booyang.R
import kotlinx.android.synthetic.main.fragment_upload.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Upload a video: the picked video with its title, category, language and tags goes to the server while
 * [UploadService] shows its progress; [CancelUploadDialog] stops it. An app older than the remote config allows
 * is asked to update first.
 */
class UploadFragment : BaseFragment() {

    /** Shared with [CancelUploadDialog], which cancels this screen's upload. */
    val viewModel: UploadVideoViewModel by sharedViewModel()

    /**
     * A null uri means the user backed out, and the earlier pick stays.
     */
    private val pickVideo = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let {
            viewModel.videoUri.value = it
            // The uri's last path segment serves as the button's label.
            uploadVideoAddVideo.text = it.lastPathSegment
        }
    }

    /** Whether this screen started the upload that the handler reports on. */
    private var uploading = false

    override fun getLayoutResId() = R.layout.fragment_upload

    /** A form opened again starts empty: an upload under way keeps its own copy of what it sends. */
    override fun initialize() {
        viewModel.videoUri.value = null
        viewModel.tagsList = null
    }

    override fun modifyViews(view: View) {
        uploadVideoAddVideo.setOnClickListener { pickVideo.launch("video/*") }
        // The helper starts from the stored tags and writes every change back to the view model.
        TagsHelper { viewModel.tagsList = it }.handle(uploadInputHashtagsLayout, viewModel.tagsList)

        // The category is chosen by the user: the first entry stands for none
        val categories = listOf(null) + Category.values()
        uploadInputCategorySpinner.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item,
            categories.map { getString(it?.stringRes ?: R.string.upload_choose) })
        // The position indexes categories, so entry 0 stores null, which save() rejects.
        uploadInputCategorySpinner.onItemSelectedListener = onSelected { viewModel.categoryLiveData.value = categories[it] }

        val languages = Language.values().toList()
        uploadInputLanguageSpinner.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item,
            languages.map { getString(it.stringRes) })
        // Falls back to the locale's language when none has been chosen yet.
        uploadInputLanguageSpinner.setSelection(languages.indexOf(viewModel.languageLiveData.value ?: Language.fromLocale()))
        uploadInputLanguageSpinner.onItemSelectedListener = onSelected { viewModel.languageLiveData.value = languages[it] }

        saveVideo.setOnClickListener { save() }
        // Tagged so that the end of an upload can find and dismiss it.
        uploadCancel.setOnClickListener { CancelUploadDialog().show(parentFragmentManager, CANCEL_DIALOG) }
    }

    /** The upload starts only with a video, a title and a category. */
    private fun save() {
        // A title of blanks counts as empty.
        val title = uploadInputTitle.text?.toString()?.trim().orEmpty()
        // Checked in this order; only the first failure is shown.
        when {
            viewModel.videoUri.value == null -> showError(R.string.upload_no_video)
            title.isEmpty() -> showError(R.string.upload_no_title)
            viewModel.categoryLiveData.value == null -> showError(R.string.upload_no_category)
            else -> viewModel.saveVideo(title)
        }
    }

    override fun createObservers() {
        viewModel.saveVideoEventLiveData.myObserve {
            // A null result is ignored.
            when (val result = consume()) {
                is SimpleResult.Loading -> showUploading(true)
                is SimpleResult.Success -> if (result.data == PerformanceCreationSuccessStatus.SERVICE_STARTED) {
                    // Set before showUploading, so the cancel button shows.
                    uploading = true
                    showUploading(true)
                    // The transfer goes on in UploadService, which reports through the upload
                    // handler.
                    ContextCompat.startForegroundService(requireContext(), Intent(requireContext(), UploadService::class.java))
                } else {
                    // Any other success means the performance was created without the service, and
                    // the screen closes.
                    showSuccess(R.string.upload_created)
                    findNavController().navigateUp()
                }
                is SimpleResult.Failure -> {
                    showUploading(false)
                    showError(result.error, R.string.upload_failed)
                }
                null -> Unit
            }
        }
        viewModel.repository.uploadHandler.uploadLiveData.myObserve {
            // Statuses of uploads this screen did not start are ignored.
            if (!uploading) return@myObserve
            when (this) {
                is UploadStatus.UploadProgress -> uploadProgress.progress = progress
                is UploadStatus.UploadCancelled, is UploadStatus.UploadError -> {
                    // Cleared first, so showUploading also hides the cancel button.
                    uploading = false
                    showUploading(false)
                    (parentFragmentManager.findFragmentByTag(CANCEL_DIALOG) as? DialogFragment)?.dismiss()
                    showError(if (this is UploadStatus.UploadCancelled) R.string.upload_cancelled else R.string.upload_failed)
                }
                else -> Unit
            }
        }
        // uploading is for competitors: a voter is sent to registration first, as chat does
        viewModel.repository.session.profileLiveData.observe(viewLifecycleOwner) { profile ->
            if (profile != null && profile.type != ProfileType.COMPETITOR) {
                showMessage(R.string.upload_voter_message)
                findNavController().navigate(R.id.uploadToRegister)
            }
        }
        viewModel.updateLiveData.myObserve {
            // Repeated update events never stack a second dialog.
            if (parentFragmentManager.findFragmentByTag(UPDATE_DIALOG) == null) {
                UpdateVersionDialog().show(parentFragmentManager, UPDATE_DIALOG)
            }
        }
    }

    private fun showUploading(uploading: Boolean) {
        saveVideo.isEnabled = !uploading
        uploadProgress.show(uploading)
        // a cancel reaches the transfer only once it has been started
        uploadCancel.show(uploading && this.uploading)
    }

    /**
     * Forwards only the selected position; no selection changes nothing.
     */
    private fun onSelected(block: (Int) -> Unit) = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) = block(position)
        override fun onNothingSelected(parent: AdapterView<*>?) = Unit
    }

    private companion object {
        /**
         * Tags for finding the shown dialogs in parentFragmentManager.
         */
        const val CANCEL_DIALOG = "CancelUploadDialog"
        const val UPDATE_DIALOG = "UpdateVersionDialog"
    }
}
