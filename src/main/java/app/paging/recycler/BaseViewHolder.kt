package app.paging.recycler

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer

/**
 * A row that shows one [T]; its views are found through [containerView].
 */
abstract class BaseViewHolder<T>(override val containerView: View) : RecyclerView.ViewHolder(containerView),
    LayoutContainer {

    val context: Context get() = itemView.context

    abstract fun bind(item: T)

    /** Called when the row is recycled. */
    open fun unBind() {}
}
