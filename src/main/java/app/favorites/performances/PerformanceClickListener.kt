/*
 * Click listener bound to one item, passing that item's performanceId to the holder's
 * onPerformanceClick.
 */
package app.favorites.performances

import android.view.View

class PerformanceClickListener(
    private val holder: FavoriteViewHolder,
    private val performance: FavoritePerformanceItem
) : View.OnClickListener {

    override fun onClick(view: View) {
        holder.onPerformanceClick(performance.performanceId)
    }
}
