// Stand-in for etsyblur's BlurConfig (com.ms_square:etsyblur, not served): only the overlay colour, which the
// stand-in BlurDialogFragment applies.
package com.ms_square.etsyblur

import androidx.annotation.ColorInt

data class BlurConfig(@ColorInt val overlayColor: Int)
