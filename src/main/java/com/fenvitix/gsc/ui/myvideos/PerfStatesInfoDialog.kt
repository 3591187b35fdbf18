/*
 * Shows a fixed information dialog about performance states from its layout, with no listeners or
 * behaviour of its own.
 */
package com.fenvitix.gsc.ui.myvideos

import android.view.View
import com.gscworld.booyang.R
import com.fenvitix.gsc.ui.base.BaseDialog

class PerfStatesInfoDialog : BaseDialog() {
    override val layoutResId: Int
        get() = R.layout.dialog_performance_states_info

    override fun modifyView(view: View) {
        // Nothing to do.
    }

    companion object
}
