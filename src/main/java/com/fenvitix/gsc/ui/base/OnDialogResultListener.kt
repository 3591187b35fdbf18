package com.fenvitix.gsc.ui.base

import android.os.Bundle

/**
 * Receives the result of a [BaseDialog] shown for a result.
 */
interface OnDialogResultListener {

    /**
     * requestCode is the one given when the dialog was shown; data may be null.
     */
    fun onDialogResult(requestCode: Int, resultCode: Int, data: Bundle?)
}
