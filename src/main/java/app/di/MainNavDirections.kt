/*
 * Builds NavDirections for the profile, videos and full-screen actions, each pairing an action id
 * from R.id with a Bundle of arguments under fixed keys. The private constructor leaves the
 * companion functions and the two data classes as the only ways to get these directions.
 */
package app.di

import android.os.Bundle
import androidx.navigation.NavDirections
import com.gscworld.booyang.R

class MainNavDirections private constructor() {
    companion object {
        fun toProfile(
            userUid: String,
            showTop9: Boolean,
        ): NavDirections = ToProfile(userUid, showTop9)

        /**
         * isTutorial and perfId keep their defaults here, false and -1.
         */
        fun toVideos(perfIds: IntArray, initPosition: Int): NavDirections = ToVideos(perfIds, initPosition)

        /**
         * The pager too, with the arguments of [ToVideos].
         */
        fun toFullScreen(perfIds: IntArray, initPosition: Int, isTutorial: Boolean, perfId: Int): NavDirections =
            object : NavDirections by ToVideos(perfIds, initPosition, isTutorial, perfId) {
                override fun getActionId(): Int = R.id.toFullScreen
            }
    }

    data class ToProfile(
        val userUid: String,
        val showTop9: Boolean = true,
    ) : NavDirections {
        override fun getActionId(): Int = R.id.toProfile

        override fun getArguments(): Bundle = Bundle().apply {
            this.putString("userUid", userUid)
            putBoolean("showTop9", showTop9)
        }
    }

    /**
     * With perfIds omitted, putIntArray stores null under "perfIds".
     */
    data class ToVideos(
        val perfIds: IntArray? = null,
        val initPosition: Int = 0,
        val isTutorial: Boolean = false,
        val perfId: Int = -1,
    ) : NavDirections {
        override fun getActionId(): Int = R.id.toVideos

        override fun getArguments(): Bundle = Bundle().apply {
            putIntArray("perfIds", perfIds)
            putInt("initPosition", initPosition)
            putBoolean("isTutorial", isTutorial)
            putInt("perfId", perfId)
        }
    }
}
