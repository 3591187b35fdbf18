/*
 * Shows one informational text, with its title in the action bar, both taken from a
 * SettingsInfoViewModel created with the `type` argument.
 */
package com.fenvitix.gsc.ui.settings.info

import android.view.View
import app.ui.settings.info.SettingsInfoViewModel
import com.fenvitix.gsc.ui.base.BaseFragment
import com.fenvitix.gsc.utils.makeLinksClickable
import com.gscworld.booyang.R
import kotlinx.android.synthetic.main.fragment_settings_info.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * An information page of the settings: the privacy policy or the terms of use (argument `type`).
 */
class SettingsInfoFragment : BaseFragment() {

    /**
     * The `type` argument is required; if it is missing, the first access to the model throws
     * NullPointerException.
     */
    private val viewModel: SettingsInfoViewModel by viewModel { parametersOf(requireArguments().getString("type")!!) }

    override fun getLayoutResId() = R.layout.fragment_settings_info

    override fun initialize() {}

    override fun modifyViews(view: View) {
        setupActionBar(viewModel.title)
        info.setText(viewModel.text)
        // Applied to the text that was just set.
        info.makeLinksClickable()
    }

    override fun createObservers() {}
}
