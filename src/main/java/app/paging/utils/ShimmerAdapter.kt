/*
 * Inflates the same layout for all count rows and uses a single view type, so every placeholder
 * looks the same.
 */
package app.paging.utils

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * [count] copies of the placeholder row [item].
 */
class ShimmerAdapter(@LayoutRes private val item: Int, private val count: Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(item, parent, false)) {}

    /**
     * The rows carry no data, so there is nothing to bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}

    override fun getItemCount() = count
}
