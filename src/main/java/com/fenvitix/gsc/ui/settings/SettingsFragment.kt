/*
 * Lists the settings menu entries and hands each clicked entry to MainActivity's onMenuItemClick.
 */
package com.fenvitix.gsc.ui.settings

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.settings.menu.SettingsMenuAdapter
import com.fenvitix.gsc.ui.MainActivity
import com.fenvitix.gsc.ui.base.BaseFragment
import com.gscworld.booyang.R
import kotlinx.android.synthetic.main.fragment_settings.*

/**
 * The settings menu: the drawer's entries, each opening what it names as the drawer does.
 */
class SettingsFragment : BaseFragment() {

    override fun getLayoutResId() = R.layout.fragment_settings

    override fun initialize() {}

    override fun modifyViews(view: View) {
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // When the host is not a MainActivity, the safe cast gives null and the click does
        // nothing.
        recyclerView.adapter = SettingsMenuAdapter { (activity as? MainActivity)?.onMenuItemClick(it) }
    }

    override fun createObservers() {}
}
