/*
 * Shows a fixed information dialog about favorites from its layout, and adds no listeners or
 * behaviour.
 */
package com.fenvitix.gsc.ui.myvideos

import android.view.View
import com.gscworld.booyang.R
import com.fenvitix.gsc.ui.base.BaseDialog

class FavoritesInfoDialog : BaseDialog() {
    companion object {}

    override val layoutResId: Int
        get() = R.layout.dialog_favorites_info

    override fun modifyView(view: View) {
        // Nothing to do.
    }
}
