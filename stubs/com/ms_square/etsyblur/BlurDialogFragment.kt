// Stand-in for etsyblur's BlurDialogFragment (com.ms_square:etsyblur, not served): a plain DialogFragment that does
// not blur; it dims the screen behind the dialog by the alpha of the overlay colour of blurConfig().
package com.ms_square.etsyblur

import android.graphics.Color
import androidx.fragment.app.DialogFragment

open class BlurDialogFragment : DialogFragment() {

    protected open fun blurConfig(): BlurConfig = BlurConfig(Color.TRANSPARENT)

    override fun onStart() {
        super.onStart()
        dialog?.window?.setDimAmount(Color.alpha(blurConfig().overlayColor) / 255f)
    }
}
