/*
 * Wraps a subclass's layout in a shared blurred dialog frame with a close button, and hands
 * results back to the fragment that opened it. `onCreateView` inflates the base layout and places
 * the subclass layout from `layoutResId` in its content frame. `onViewCreated` wires the close
 * button to `onClose` and then calls `modifyView`. `onActivityCreated` gives the window a
 * transparent background and sizes it. `dismiss(resultCode, extras)` reports to the target
 * fragment before closing.
 */
package com.fenvitix.gsc.ui.base

import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.LayoutRes
import com.gscworld.booyang.R
import com.ms_square.etsyblur.BlurConfig
import com.ms_square.etsyblur.BlurDialogFragment
import app.di.ViewIds
import com.fenvitix.gsc.utils.createBlurConfig
import com.fenvitix.gsc.utils.hideKeyboard

/**
 * Base dialog fragment with default properties.
 */
abstract class BaseDialog: BlurDialogFragment() {


    //region Destroy
    override fun onDestroyView() {
        // On teardown the host activity's keyboard is forced hidden, so focus left in a dialog
        // field does not keep it open.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        activity?.hideKeyboard()
        super.onDestroyView()
    }
    //endregion


    override fun blurConfig(): BlurConfig {
        val context = requireContext()
        return context.createBlurConfig()
    }


    //region Internals
    protected open fun onClose() {
        // The close button reports result code 0 with no extras; subclasses override this to
        // report something else.
        dismiss(0)
    }
    //endregion


    //region View Creation
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_base, container, false)

        view.findViewById<FrameLayout>(ViewIds.dialogContentView).apply {
            // The subclass layout takes its layout params from `container` without being attached
            // to it, and is then added to the content frame.
            addView(inflater.inflate(layoutResId, container, false))
        }

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val size = Point()

            windowManager.defaultDisplay.getSize(size)

            // A display 1080 px wide gives a 918 px window, and the height follows the content.
            val width = (size.x * 0.85).toInt()
            val height = ViewGroup.LayoutParams.WRAP_CONTENT

            setLayout(width, height)
        }
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<ImageView>(ViewIds.dialogCloseView).apply {
            setOnClickListener { onClose() }
        }

        // Runs last, so a subclass sees the close button already wired and may replace its
        // listener.
        modifyView(view)
    }

    @get:LayoutRes
    protected abstract val layoutResId: Int

    abstract fun modifyView(view: View)
    //endregion


    //region Actions
    protected fun dismiss(resultCode: Int, extras: Bundle? = null) {
        // The result reaches the target only when it implements `OnDialogResultListener`;
        // otherwise it is dropped and the dialog still closes.
        if (targetFragment is OnDialogResultListener) {
            (targetFragment as OnDialogResultListener).onDialogResult(targetRequestCode, resultCode, extras)
        }

        dismiss()
    }
    //endregion


    companion object
}
