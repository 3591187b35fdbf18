package app.paging.recycler

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter of a list of [T], each row bound by its [BaseViewHolder]; [diffCallback] tells which rows
 * stay the same item.
 */
abstract class PagingAdapter<T>(val diffCallback: DiffUtil.ItemCallback<T>? = null) : RecyclerView.Adapter<BaseViewHolder<T>>() {

    private var items: List<T> = emptyList()

    open fun submitList(list: MutableList<T>?) {
        // The caller's list is copied, so later changes to it show only after the next submit;
        // null clears every row.
        items = list?.toList() ?: emptyList()
        // Every submit rebinds all rows at once, with no per-row change animation.
        notifyDataSetChanged()
    }

    fun getItem(position: Int): T = items[position]

    operator fun get(position: Int): T = items[position]

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int) = holder.bind(getItem(position))

    /**
     * Each holder is unbound when its view is recycled.
     */
    override fun onViewRecycled(holder: BaseViewHolder<T>) = holder.unBind()
}
