/*
 * Drives a competitor registration form: the user fills text fields, picks a birth date, a country
 * and a cropped photo, and the fragment sends the collected values to RegisterViewModel.register.
 * Birth date, country and photo live in the view model's observable values. Pickers write to those
 * values, and observers in createObservers copy them back into the views, so both directions run
 * through the view model. A saved profile, when flagged as loaded, prefills the form once. The
 * register button validates fields in order, requires a photo, then submits, and registerResult
 * drives the progress bar, the messages and navigating back on success.
 */
package com.fenvitix.gsc.ui.register

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.Button
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.gscworld.booyang.R
import com.fenvitix.gsc.data.model.Country
import com.fenvitix.gsc.ui.base.BaseFragment
import com.fenvitix.gsc.ui.base.BaseSpinnerAdapter
import com.fenvitix.gsc.ui.common.ApiResult
import app.ui.helper.PhotoCapture
import com.fenvitix.gsc.ui.widget.SelectableSpinner
import com.fenvitix.gsc.utils.hide
import com.fenvitix.gsc.utils.loadImage
import com.fenvitix.gsc.utils.text
import com.fenvitix.gsc.utils.validate
import app.ui.register.RegisterViewModel
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import de.hdodenhof.circleimageview.CircleImageView
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle
import timber.log.Timber
import java.util.Calendar

class CompetitorRegisterFragment : BaseFragment(), DatePickerDialog.OnDateSetListener, PhotoCapture {

    /**
     * Obtained through Koin's viewModel delegate; this instance holds the form state that the
     * observers below read and the pickers write.
     */
    private val viewModel by viewModel<RegisterViewModel>()

    /**
     * Built on the first tap of the date field and reused after that; context!! throws if the
     * fragment is not attached at that moment. The calendar starts at today minus 13 years, which
     * is both the initial selection and, through maxDate, the latest date that can be picked, so
     * any chosen birth date is at least 13 years back.
     */
    private val datePickerDialog by lazy {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.YEAR, -13)
        DatePickerDialog(
            context!!,
            R.style.DatePicker,
            this,
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        ).also {
            it.datePicker.maxDate = calendar.timeInMillis
        }
    }

    /**
     * Kept as a Lazy object rather than a delegated property, so callers read
     * countryAdapter.value; requireContext runs only on that first read, whether it comes from the
     * countries observer or the spinner setup.
     */
    private val countryAdapter = lazy { BaseSpinnerAdapter<Country>(requireContext()) }

    override fun getLayoutResId(): Int = R.layout.fragment_competitor_register

    override fun createObservers() {
        viewModel.profile.observe(this, Observer {
            // compareAndSet flips profileLoaded from true to false, so the profile fills the form
            // only once each time the flag is raised; later emissions and a null profile are
            // ignored. Text fields use append, so any text already typed stays in front of the
            // profile value.
            if (!viewModel.profileLoaded.compareAndSet(true, false) || it == null) return@Observer

            it.birthDate?.also { birthDate -> viewModel.birthDate.value = birthDate }
            it.country?.also { country -> viewModel.country.value = country }
            it.photoUri?.also { photoUrl -> viewModel.photoUri.value = photoUrl }

            it.username?.also { value -> requireView().findViewById<TextInputEditText>(R.id.registerInputUsername).append(value) }
            it.job?.also { value -> requireView().findViewById<TextInputEditText>(R.id.registerInputJob).append(value) }
            it.name?.also { value -> requireView().findViewById<TextInputEditText>(R.id.registerInputName).append(value) }
            it.surname?.also { value -> requireView().findViewById<TextInputEditText>(R.id.registerInputSurname).append(value) }
            it.bio?.also { value -> requireView().findViewById<TextInputEditText>(R.id.registerInputBio).append(value) }
            it.displayAge?.also { value -> requireView().findViewById<Switch>(R.id.registerDisplayAgeSwitch).isChecked = value }
        })

        // Loading shows the progress bar. Success hides it, then shows a success message and
        // navigates up when data is true, or shows the general error otherwise. Failure hides it
        // and shows the exception, with the same general error as the fallback.
        viewModel.registerResult.observe(this, Observer {
            when (it) {
                is ApiResult.Loading -> requireView().findViewById<ContentLoadingProgressBar>(R.id.loadingView).show()
                is ApiResult.Success -> {
                    requireView().findViewById<ContentLoadingProgressBar>(R.id.loadingView).hide()
                    if (it.data) {
                        showMessage(R.string.register_success)
                        NavHostFragment.findNavController(this).navigateUp()
                    } else showError(R.string.register_general_error)
                }
                is ApiResult.Failure -> {
                    requireView().findViewById<ContentLoadingProgressBar>(R.id.loadingView).hide()
                    showError(it.exception, R.string.register_general_error)
                }
            }
        })

        // Renders the stored LocalDate in the device locale's short date style; register is not
        // passed this text, and the field itself is only checked for being non-empty.
        viewModel.birthDate.observe(this, Observer {
            requireView().findViewById<TextInputEditText>(R.id.registerInputDateOfBirth)
                .setText(it.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT)))
        })

        viewModel.photoUri.observe(this, Observer {
            requireView().findViewById<CircleImageView>(R.id.registerPhoto).loadImage(it)
        })

        // A null country clears the field, which then fails the not-selected-country check.
        viewModel.country.observe(this, Observer {
            requireView().findViewById<TextInputEditText>(R.id.registerInputCountry).setText(it?.name)
        })

        // Replacing the adapter's items updates the spinner's choices; this read of value may be
        // the first access that creates the adapter.
        viewModel.countries.observe(this, Observer {
            countryAdapter.value.items = it
        })
    }

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        // DatePicker months are zero-based while LocalDate months run from 1 to 12, so a picker
        // month of 0 becomes January (1).
        val dateOfBirth = LocalDate.of(year, month + 1, dayOfMonth)
        viewModel.birthDate.value = dateOfBirth
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 203 matches the request code passed to startActivityForResult in the change-photo
        // handler, so only crop results are handled and other request codes are ignored. On
        // success the cropped image URI goes to photoUri, whose observer loads it into the avatar;
        // on a cancel nothing changes.
        if (requestCode == 203) {
            val result = CropImage.getActivityResult(data)
            if (resultCode == Activity.RESULT_OK) {
                viewModel.photoUri.value = result.uri
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Timber.e(result.error)
            }
        }
    }

    override fun modifyViews(view: View) {
        requireView().findViewById<Button>(R.id.registerButton).setOnClickListener {
            // Validation stops at the first invalid field.
            var isValid = requireView().findViewById<TextInputEditText>(R.id.registerInputUsername)
                .validate(R.string.validation_empty_nickname)

            // Each line uses &&, so validate is not called on later fields once one fails, and
            // only the first invalid field shows its error.
            isValid = isValid && requireView().findViewById<TextInputEditText>(R.id.registerInputDateOfBirth)
                .validate(R.string.validation_empty_date_of_birth)

            isValid = isValid && requireView().findViewById<TextInputEditText>(R.id.registerInputName)
                .validate(R.string.validation_empty_name)

            isValid = isValid && requireView().findViewById<TextInputEditText>(R.id.registerInputSurname)
                .validate(R.string.validation_empty_surname)

            isValid = isValid && requireView().findViewById<TextInputEditText>(R.id.registerInputCountry)
                .validate(R.string.validation_not_selected_country)

            isValid = isValid && requireView().findViewById<TextInputEditText>(R.id.registerInputJob)
                .validate(R.string.validation_empty_job_title)

            if (!isValid) return@setOnClickListener

            // isValid is always true here, so the bio and the two question fields are validated
            // only when the talent box is ticked; otherwise they are optional.
            if (requireView().findViewById<AppCompatCheckBox>(R.id.gotTalentCheckbox).isChecked) {
                isValid = isValid && requireView().findViewById<TextInputEditText>(R.id.registerInputBio)
                    .validate(R.string.validation_bio)

                isValid = isValid && requireView().findViewById<TextInputEditText>(R.id.registerQuestion1)
                    .validate(R.string.validation_question)

                isValid = isValid && requireView().findViewById<TextInputEditText>(R.id.registerQuestion2)
                    .validate(R.string.validation_question)
            }

            if (!isValid) return@setOnClickListener

            // The photo is required, but it is checked only after all text validation passes, so
            // its error appears last.
            if (viewModel.photoUri.value == null) {
                showError(R.string.validation_photo_not_selected)
                return@setOnClickListener
            }

            // Bio and both answers are read and sent even when the talent box is unticked, in
            // which case they may be empty.
            val name = requireView().findViewById<TextInputEditText>(R.id.registerInputName).text()
            val surname = requireView().findViewById<TextInputEditText>(R.id.registerInputSurname).text()
            val username = requireView().findViewById<TextInputEditText>(R.id.registerInputUsername).text()
            val job = requireView().findViewById<TextInputEditText>(R.id.registerInputJob).text()
            val bio = requireView().findViewById<TextInputEditText>(R.id.registerInputBio).text()
            val displayAge = requireView().findViewById<Switch>(R.id.registerDisplayAgeSwitch).isChecked
            val gotTalent = requireView().findViewById<AppCompatCheckBox>(R.id.gotTalentCheckbox).isChecked
            val qestion1 = requireView().findViewById<TextInputEditText>(R.id.registerQuestion1).text()
            val qestion2 = requireView().findViewById<TextInputEditText>(R.id.registerQuestion2).text()

            viewModel.register(
                displayAge,
                name,
                surname,
                username,
                job,
                bio,
                gotTalent,
                qestion1,
                qestion2
            )
        }

        // Tapping anywhere on the row toggles the checkbox, which in turn fires the checked-change
        // listener below.
        requireView().findViewById<LinearLayout>(R.id.gotTalentCheckboxLayout).setOnClickListener {
            requireView().findViewById<AppCompatCheckBox>(R.id.gotTalentCheckbox).apply {
                isChecked = isChecked.not()
            }
        }

        // Shows or hides the two question titles, their inputs, the disclaimer and the talent text
        // together, keeping all six in step with the checkbox.
        requireView().findViewById<AppCompatCheckBox>(R.id.gotTalentCheckbox)
            .setOnCheckedChangeListener { _, isChecked ->

                requireView().findViewById<TextView>(R.id.registerQuestion1Title).apply {
                    visibility = if (isChecked) VISIBLE else GONE
                }

                requireView().findViewById<TextInputLayout>(R.id.registerQuestion1Layout).apply {
                    visibility = if (isChecked) VISIBLE else GONE
                }

                requireView().findViewById<TextView>(R.id.registerQuestion2Title).apply {
                    visibility = if (isChecked) VISIBLE else GONE
                }

                requireView().findViewById<TextInputLayout>(R.id.registerQuestion2Layout).apply {
                    visibility = if (isChecked) VISIBLE else GONE
                }

                requireView().findViewById<TextView>(R.id.disclaimerText).apply {
                    visibility = if (isChecked) VISIBLE else GONE
                }

                requireView().findViewById<TextView>(R.id.gotTalentText).apply {
                    visibility = if (isChecked) VISIBLE else GONE
                }
            }

        requireView().findViewById<TextInputEditText>(R.id.registerInputDateOfBirth).setOnClickListener {
            // A second tap on the date field while the dialog is open closes it instead of opening
            // it again.
            with(datePickerDialog) {
                if (isShowing) {
                    dismiss()
                } else {
                    show()
                }
            }
        }

        requireView().findViewById<TextView>(R.id.registerChangePhoto).setOnClickListener {
            // Opens the cropper with a square 1:1 frame and guidelines on, producing JPEG output
            // at quality 80 resized to fit inside 500 by 500 pixels; the result comes back to
            // onActivityResult under request code 203.
            CropImage.activity()
                .setCropShape(CropImageView.CropShape.RECTANGLE)
                .setAspectRatio(1, 1)
                .setOutputCompressFormat(Bitmap.CompressFormat.JPEG)
                .setOutputCompressQuality(80)
                .setRequestedSize(500, 500, CropImageView.RequestSizeOptions.RESIZE_INSIDE)
                .setGuidelines(CropImageView.Guidelines.ON)
                .getIntent(requireContext()).also {
                    startActivityForResult(it, 203)
                }
        }

        // Selecting a country stores it in the view model; the country observer then writes its
        // name into the text field.
        requireView().findViewById<SelectableSpinner>(R.id.registerInputCountrySpinner).also {
            it.adapter = countryAdapter.value
            it.onItemSelected { item: Country, _: Int -> viewModel.country.value = item }
        }

        // The country field acts as a button that opens the spinner's dropdown.
        requireView().findViewById<TextInputEditText>(R.id.registerInputCountry).setOnClickListener {
            requireView().findViewById<SelectableSpinner>(R.id.registerInputCountrySpinner).performClick()
        }

        // The error view starts hidden on this screen.
        requireView().findViewById<RelativeLayout>(R.id.errorView).hide()
    }

    /**
     * No setup is done here; observers and view wiring happen in createObservers and modifyViews.
     */
    override fun initialize() = Unit
}
