package com.fenvitix.gsc.ui.norraren

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The pager's arguments, under the names every action to it puts them: the performances
 * ("perfIds"), the one to show first ("initPosition"), a single performance when there is no list
 * ("perfId"), and whether they are tutorials.
 */
class PerfPagerFragmentArgs(
    val itemIds: IntArray?,
    val perfId: Int,
    val startPosition: Int,
    val isTutorial: Boolean
) : NavArgs {
    companion object {
        /**
         * When absent, perfId reads as -1, initPosition as 0 and isTutorial as false, and itemIds
         * stays null.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = PerfPagerFragmentArgs(
            bundle.getIntArray("perfIds"),
            bundle.getInt("perfId", -1),
            bundle.getInt("initPosition"),
            bundle.getBoolean("isTutorial")
        )
    }
}
