package com.fenvitix.gsc.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import com.gscworld.booyang.R
import com.ms_square.etsyblur.BlurConfig

/**
 * Hides the soft keyboard shown for this view's window.
 */
fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Hides the soft keyboard shown for this activity's window.
 */
fun Activity.hideKeyboard() = window.decorView.hideKeyboard()

/**
 * The blur behind the app's dialogs.
 */
fun Context.createBlurConfig() = BlurConfig(ContextCompat.getColor(this, R.color.dialogOverlay))
