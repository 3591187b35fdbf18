/*
 * Asks the user to confirm replacing a TOP 9 performance. It shows the chosen item's thumbnail,
 * view count, title and category, plus its view totals before and after. All of the data comes
 * from the dialogItem navigation argument. The dialog only reports the decision: replace closes it
 * with RESULT_OK and cancel with RESULT_CANCELED, and neither sends back any extra data.
 */
package com.fenvitix.gsc.ui.top9.dialog

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.navArgs
import app.top9.dialog.AddToTopDialogArgs
import com.bumptech.glide.Glide
import com.gscworld.booyang.R
import com.fenvitix.gsc.ui.base.BaseDialog
import com.fenvitix.gsc.ui.top9.list.TopListPerformanceItem
import com.fenvitix.gsc.utils.format

/**
 * Dialog to replace an existing TOP 9 performance
 */
class AddToTopDialog : BaseDialog() {

    private val navArgs: AddToTopDialogArgs by navArgs()

    override val layoutResId = R.layout.dialog_add_to_top

    /**
     * This is a getter, so it reads navArgs each time and returns the same object as
     * navArgs.dialogItem.
     */
    private val perfItem: TopListPerformanceItem
        get() = navArgs.dialogItem

    override fun modifyView(view: View) {
        // Glide.with(this) ties the image load to this fragment's lifecycle, and the placeholder
        // shows until the thumbnail loads.
        Glide.with(this)
            .load(perfItem.thumbnail)
            .placeholder(R.drawable.ic_preview_placeholder)
            .centerCrop()
            .into(requireView().findViewById<ImageView>(R.id.addTopVideoImage))

        // The raw count picks the plural form, while format formats the number that is shown.
        requireView().findViewById<TextView>(R.id.addTopVideoViews).text = context?.resources?.getQuantityString(R.plurals.views_count, perfItem.views, perfItem.views.format())
        requireView().findViewById<TextView>(R.id.addTopVideoTitle).text = perfItem.title
        requireView().findViewById<TextView>(R.id.addTopVideoCategory).text = getString(perfItem.category.stringRes)
        // The before and after totals use the same format helper as the view count.
        requireView().findViewById<TextView>(R.id.addToTopViewsAfter).text = navArgs.dialogItem.viewsAfter.format()
        requireView().findViewById<TextView>(R.id.addToTopViewsBefore).text = navArgs.dialogItem.viewsBefore.format()

        requireView().findViewById<TextView>(R.id.replaceButton).setOnClickListener {
            // The result code is the only signal, so the caller tells replace from cancel by
            // RESULT_OK alone.
            this@AddToTopDialog.dismiss(Activity.RESULT_OK)
        }

        requireView().findViewById<TextView>(R.id.addTopCancel).setOnClickListener {
            this@AddToTopDialog.dismiss(Activity.RESULT_CANCELED)
        }
    }

    companion object
}
