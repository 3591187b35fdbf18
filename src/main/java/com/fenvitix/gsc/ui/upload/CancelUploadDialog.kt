/*
 * Confirmation dialog that stops the running upload when its button is tapped. It reaches the
 * upload handler through the upload view model shared with the host activity.
 */
package com.fenvitix.gsc.ui.upload

import android.view.View
import app.ui.upload.UploadVideoViewModel
import com.gscworld.booyang.R
import com.fenvitix.gsc.ui.base.BaseDialog
import kotlinx.android.synthetic.main.dialog_cancel_upload.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class CancelUploadDialog : BaseDialog() {

    private val uploadViewModel: UploadVideoViewModel by sharedViewModel()

    override val layoutResId: Int
        get() = R.layout.dialog_cancel_upload

    override fun modifyView(view: View) {
        dialogButton.setOnClickListener { uploadViewModel.repository.uploadHandler.stopUpload() }
    }
}
