/*
 * A function object that, given a Leaderboard entry, asks the owning LeaderboardFragment to
 * navigate to the profile destination for that entry's uid, passing true as the second argument.
 */
package app.top9.leaderboard

import app.di.MainNavDirections
import com.fenvitix.gsc.data.model.Leaderboard
import com.fenvitix.gsc.ui.top9.leaderboard.LeaderboardFragment

class LeaderboardProfileOpener(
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
