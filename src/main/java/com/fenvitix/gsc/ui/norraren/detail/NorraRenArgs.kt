package com.fenvitix.gsc.ui.norraren.detail

import android.os.Bundle

/**
 * The detail's arguments: the performance and whether it is a tutorial.
 */
data class NorraRenArgs(val perfId: Int, val isTutorial: Boolean) {
    companion object {
        /**
         * A missing perfId reads as 0, and a missing isTutorial as false.
         */
        fun fromBundle(bundle: Bundle) = NorraRenArgs(bundle.getInt("perfId"), bundle.getBoolean("isTutorial"))
    }
}
