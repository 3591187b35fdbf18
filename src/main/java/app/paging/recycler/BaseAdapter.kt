package app.paging.recycler

import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter of a plain list of [items], each row bound by its untyped [BaseViewHolder].
 */
abstract class BaseAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<Any?> = emptyList()
        set(value) {
            // Copied, so the caller's later changes cannot alter the rows without a notify. Every
            // assignment redraws all rows.
            field = value.toList()
            notifyDataSetChanged()
        }

    override fun getItemCount() = items.size

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        (holder as BaseViewHolder<Any?>).bind(items[position])
}
