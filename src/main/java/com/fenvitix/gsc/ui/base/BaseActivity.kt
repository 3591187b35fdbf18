package com.fenvitix.gsc.ui.base

import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.Snackbar

/**
 * Base activity: shows messages to the user in a snackbar.
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * The view the snackbars are shown in; the window's content when null.
     */
    open val baseContainer: ViewGroup? = null

    /**
     * The snackbar shown last.
     */
    var snackbar: Snackbar? = null

    /**
     * [duration] is a Snackbar length constant or a time in milliseconds.
     */
    fun showSnackbar(@StringRes message: Int, duration: Int) = showSnackbar(getString(message), duration)

    /**
     * LENGTH_LONG.
     */
    fun showMessage(message: String) = showSnackbar(message, Snackbar.LENGTH_LONG)

    fun showMessage(@StringRes message: Int) = showSnackbar(message, Snackbar.LENGTH_LONG)

    /**
     * Shown exactly as any other message, with the given duration.
     */
    fun showSuccess(@StringRes message: Int, duration: Int) = showSnackbar(message, duration)

    private fun showSnackbar(message: String, duration: Int) {
        // With no container this falls back to the window's content view. MainActivity anchors its
        // snackbars in the drawer layout.
        snackbar = Snackbar.make(baseContainer ?: findViewById(android.R.id.content), message, duration).apply { show() }
    }
}
