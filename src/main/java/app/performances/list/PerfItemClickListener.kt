/*
 * Passes a row click to the holder's listener with the row's current adapter position.
 */
package app.performances.list

import android.view.View

class PerfItemClickListener(private val holder: PerformanceListAdapter.PerformanceViewHolder) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        holder.listener(holder.adapterPosition)
    }
}
