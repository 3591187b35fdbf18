/*
 * A click listener that ignores which view was clicked and passes the stored Leaderboard to the
 * holder's clickListener callback.
 */
package app.top9.leaderboard

import android.view.View
import com.fenvitix.gsc.data.model.Leaderboard

class LeaderboardUserClickListener(
    private val leaderboard : Leaderboard,
    private val holder : LeaderboardAdapter.TopListItemViewHolder
) : View.OnClickListener {

    override fun onClick(view: View?) {
        holder.clickListener.invoke(leaderboard)
    }
}
