/*
 * Sends a report described by the `params` argument. The user picks a reason from the view model's
 * list, may add a description and, for an app report, must give an email. The submit result drives
 * the progress view, the button's enabled state and the navigation back.
 */
package com.fenvitix.gsc.ui.settings.report

import ValidationPatterns
import android.view.View
import android.widget.ArrayAdapter
import androidx.navigation.fragment.findNavController
import app.settings.report.ReportViewModel
import com.fenvitix.gsc.data.model.ReportType
import com.fenvitix.gsc.ui.base.BaseFragment
import com.fenvitix.gsc.ui.common.ApiResult
import com.fenvitix.gsc.utils.getTextAsTrimmed
import com.fenvitix.gsc.utils.show
import com.fenvitix.gsc.utils.validate
import com.gscworld.booyang.R
import kotlinx.android.synthetic.main.fragment_report.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * A report with a reason and a description (argument `params`: what it is about); a report about the app
 * also gives the email to answer to.
 */
class ReportFragment : BaseFragment() {

    private val viewModel: ReportViewModel by viewModel { parametersOf(requireArguments().getParcelable<ReportParams>("params")!!) }

    /**
     * This is a getter, so it reads the view model's params on every use.
     */
    private val aboutApp get() = viewModel.params.type == ReportType.APPLICATION

    override fun getLayoutResId() = R.layout.fragment_report

    override fun initialize() {}

    override fun modifyViews(view: View) {
        // The email field is shown only for app reports, but it is prefilled with the current
        // user's email and its trimmed text is sent for every report type.
        reportEmailLayout.show(aboutApp)
        reportEmailInput.setText(viewModel.currentUser()?.email)
        reportCategorySpinner.adapter = ArrayAdapter(
            requireContext(), android.R.layout.simple_spinner_dropdown_item, viewModel.reasons.map { getString(it.message) }
        )
        reportSubmit.setOnClickListener {
            // Only app reports require a valid email; other report types are sent whatever the
            // field holds.
            if (aboutApp && !reportEmailInput.validate(R.string.validation_invalid_email, ValidationPatterns.emailPattern)) return@setOnClickListener
            // The spinner's entries follow reasons index for index, so the selected position picks
            // the matching reason.
            val reason = viewModel.reasons[reportCategorySpinner.selectedItemPosition]
            // An empty description is sent as null.
            viewModel.send(reportEmailInput.getTextAsTrimmed(), reportDescription.getTextAsTrimmed().ifEmpty { null }, reason)
                .observe(viewLifecycleOwner) { result ->
                    reportProgress.show(result is ApiResult.Loading)
                    // The button is disabled while loading, so one report cannot be sent twice at
                    // once.
                    reportSubmit.isEnabled = result !is ApiResult.Loading
                    when (result) {
                        is ApiResult.Success -> {
                            showMessage(R.string.report_comment_success)
                            findNavController().navigateUp()
                        }
                        is ApiResult.Failure -> showError(result.exception, R.string.report_failed_failed)
                        else -> {}
                    }
                }
        }
    }

    override fun createObservers() {}
}
