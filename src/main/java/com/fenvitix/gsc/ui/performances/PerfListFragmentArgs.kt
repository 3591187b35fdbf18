package com.fenvitix.gsc.ui.performances

import android.os.Bundle

/**
 * The arguments of the performance list: its title and what it lists.
 */
data class PerfListFragmentArgs(val title: String, val params: PerfListParams) {

    /**
     * The keys must match those that fromBundle reads.
     */
    fun toBundle() = Bundle().apply {
        putString("title", title)
        putParcelable("params", params)
    }

    companion object {
        /**
         * checkNotNull throws IllegalStateException if either key is missing.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = PerfListFragmentArgs(
            checkNotNull(bundle.getString("title")),
            checkNotNull(bundle.getParcelable<PerfListParams>("params"))
        )
    }
}
