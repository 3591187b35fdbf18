/*
 * Shows a dialog that cannot be cancelled, whose button opens the app's store listing so the user
 * can update. The button first tries a market: link. If no activity can handle that link, it opens
 * the same listing on the Play Store web page.
 */
package com.fenvitix.gsc.ui.preview

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import com.gscworld.booyang.BuildConfig
import com.gscworld.booyang.R
import com.fenvitix.gsc.ui.base.BaseDialog
import com.fenvitix.gsc.utils.action
import com.fenvitix.gsc.utils.gone
import kotlinx.android.synthetic.main.dialog_base.*
import kotlinx.android.synthetic.main.dialog_update_version.*

class UpdateVersionDialog : BaseDialog() {

    // region Configuration

    override val layoutResId: Int
        get() = R.layout.dialog_update_version

    override fun modifyView(view: View) {
        // Setup button action
        dialogButton.action {
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${BuildConfig.APPLICATION_ID}")))
            } catch (e: ActivityNotFoundException) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${BuildConfig.APPLICATION_ID}")))
            }
        }

        // The close view is hidden and cancelling is turned off, so back presses and outside taps
        // do not close the dialog.
        isCancelable = false
        dialogCloseView.gone()
    }

    // endregion

    companion object
}
