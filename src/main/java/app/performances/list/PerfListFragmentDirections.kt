/*
 * Describes the navigation action to the full-screen destination and packs performance ids and
 * video item strings into a Bundle. Kotlin arrays compare by identity, so the data class's
 * generated equality, hashing and string form are replaced with content-based versions.
 */
package app.performances.list

import android.os.Bundle
import androidx.navigation.NavDirections
import com.gscworld.booyang.R

class PerfListFragmentDirections private constructor() {
    data class ToFullScreenAction(val perfIds: IntArray, val videoItems: Array<String>) :
        NavDirections {
        override fun getActionId(): Int = R.id.toFullScreen

        /**
         * A new Bundle is built on each call, keyed by perfIds and videoItems.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putIntArray("perfIds", this.perfIds)
            result.putStringArray("videoItems", this.videoItems)
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ToFullScreenAction) return false
            if (!perfIds.contentEquals(other.perfIds)) return false
            if (!videoItems.contentEquals(other.videoItems)) return false
            return true
        }

        /**
         * The hash mixes both content hashes with the factor 31, which keeps it consistent with
         * equals.
         */
        override fun hashCode(): Int {
            var result = perfIds.contentHashCode()
            result = 31 * result + videoItems.contentHashCode()
            return result
        }

        override fun toString() =
            "ToFullScreen(perfIds=${perfIds.contentToString()}, videoItems=${videoItems.contentToString()})"
    }

    companion object
}
