/*
 * Supplies the list's loading and error rows from fixed layouts, each wrapped in a holder class
 * with no extra behavior. Binding an error row wires its button to the callback passed in.
 */
package app.paging

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvitix.gsc.utils.inflate
import com.gscworld.booyang.R

class SimpleLoadingErrorItemCreator(private val onErrorClick: () -> Unit): LoadingErrorItemCreator {

    override fun onCreateLoadingViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return SimpleLoadingViewHolder(parent.inflate(R.layout.item_loading))
    }

    override fun onCreateErrorViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return SimpleErrorViewHolder(parent.inflate(R.layout.item_error))
    }

    override fun onBindErrorViewHolder(viewHolder: RecyclerView.ViewHolder) {
        // The listener is set on every bind, so a recycled error row replaces any earlier listener
        // instead of adding a second one.
        viewHolder.itemView.findViewById<TextView>(R.id.errorViewButton)
            .setOnClickListener {
                onErrorClick()
            }
    }

    class SimpleErrorViewHolder(view: View): RecyclerView.ViewHolder(view)
    class SimpleLoadingViewHolder(view: View): RecyclerView.ViewHolder(view)
}
