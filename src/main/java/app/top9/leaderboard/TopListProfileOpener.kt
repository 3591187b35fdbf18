/*
 * Given a Leaderboard entry, asks the owning LeaderboardFragment to navigate to the profile
 * destination for its uid, with true as the second argument. It behaves the same as
 * LeaderboardProfileOpener.
 */
package app.top9.leaderboard

import app.di.MainNavDirections
import com.fenvitix.gsc.data.model.Leaderboard
import com.fenvitix.gsc.ui.top9.leaderboard.LeaderboardFragment

class TopListProfileOpener(
        private val owner : LeaderboardFragment
) : ((Leaderboard) -> Unit) {

    override fun invoke(leaderboard: Leaderboard) {
        owner.navigate(
                MainNavDirections.toProfile(
                        leaderboard.uid,
                        true
                )
        )
    }
}
