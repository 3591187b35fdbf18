package com.fenvitix.gsc.ui.videosearch.perfs

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The arguments of the video search: the query searched for at once, if any.
 */
data class PerfsSearchFragmentArgs(val query: String? = null) : NavArgs {

    /**
     * A null query is stored as null under "query", and fromBundle reads it back as null.
     */
    fun toBundle() = Bundle().apply { putString("query", query) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = PerfsSearchFragmentArgs(bundle.getString("query"))
    }
}
