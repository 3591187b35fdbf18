package app.paging

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Creates the list's last row while a next page loads or after it failed.
 */
interface LoadingErrorItemCreator {
    fun onCreateLoadingViewHolder(parent: ViewGroup): RecyclerView.ViewHolder
    fun onCreateErrorViewHolder(parent: ViewGroup): RecyclerView.ViewHolder
    /**
     * Only the error row is bound; the loading row is shown as created.
     */
    fun onBindErrorViewHolder(viewHolder: RecyclerView.ViewHolder)
}
