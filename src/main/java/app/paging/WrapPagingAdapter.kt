/*
 * Puts one extra footer row after the rows of a PagingAdapter while loading or errorVisible is
 * set. Footer rows get negative view types and come from the creator, and every other row is
 * delegated to the inner adapter. Any change of state rebinds the whole list.
 */
package app.paging

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.paging.recycler.BaseViewHolder
import app.paging.recycler.PagingAdapter

/**
 * The list's adapter: the rows of [adapter], then one loading or error row while a next page loads
 * or after it failed.
 */
class WrapPagingAdapter<T>(
    private val creator: LoadingErrorItemCreator,
    private val adapter: PagingAdapter<T>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * When both flags are true, the footer is the error row, because getItemViewType checks
     * errorVisible first. Setting this field directly does not notify the list.
     */
    var errorVisible = false
    var loadingVisible = false

    /**
     * The inner adapter gets its own mutable copy of the list.
     */
    fun submitList(list: List<T>) = adapter.submitList(list.toMutableList())

    fun showLoading(show: Boolean) {
        // Skipping unchanged values avoids a full rebind when the same state is reported again.
        if (loadingVisible != show) {
            loadingVisible = show
            notifyDataSetChanged()
        }
    }

    fun setInitialLoading(loading: Boolean) {
        // A new first load always hides a previous error.
        errorVisible = false
        loadingVisible = loading
        notifyDataSetChanged()
    }

    private val footer get() = errorVisible || loadingVisible

    /**
     * Example: with 10 rows and loading shown, the count is 11 and the footer sits at position 10.
     */
    override fun getItemCount() = adapter.itemCount + if (footer) 1 else 0

    override fun getItemViewType(position: Int) = when {
        position < adapter.itemCount -> adapter.getItemViewType(position)
        errorVisible -> ERROR_VIEW_TYPE
        else -> LOADING_VIEW_TYPE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        ERROR_VIEW_TYPE -> creator.onCreateErrorViewHolder(parent)
        LOADING_VIEW_TYPE -> creator.onCreateLoadingViewHolder(parent)
        else -> adapter.onCreateViewHolder(parent, viewType)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = when {
        // Footer holders from the creator must not be BaseViewHolder, or they would be bound as
        // data rows.
        holder is BaseViewHolder<*> -> adapter.onBindViewHolder(holder as BaseViewHolder<T>, position)
        // The loading row has nothing to bind.
        getItemViewType(position) == ERROR_VIEW_TYPE -> creator.onBindErrorViewHolder(holder)
        else -> Unit
    }

    @Suppress("UNCHECKED_CAST")
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // Only data rows get unBind.
        if (holder is BaseViewHolder<*>) adapter.onViewRecycled(holder as BaseViewHolder<T>)
    }

    companion object {
        /**
         * The inner adapter must not use -1 or -2 as its own view types.
         */
        private const val LOADING_VIEW_TYPE = -1
        private const val ERROR_VIEW_TYPE = -2
    }
}
