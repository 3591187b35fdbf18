/*
 * Lists each SettingsMenuItem constant as one row in declaration order and passes a clicked row's
 * item to onClick.
 */
package app.settings.menu

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvitix.gsc.utils.inflate
import com.gscworld.booyang.R

/**
 * The entries of the settings menu, one row each; a click hands the entry to [onClick].
 */
class SettingsMenuAdapter(private val onClick: (SettingsMenuItem) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount() = SettingsMenuItem.values().size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(parent.inflate(R.layout.item_navigation)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The position equals the enum ordinal, and the root of item_navigation must be a
        // TextView, or the cast below throws.
        val item = SettingsMenuItem.values()[position]
        (holder.itemView as TextView).setText(item.titleResId)
        // Rebinding replaces the listener, so a recycled row reports its current item.
        holder.itemView.setOnClickListener { onClick(item) }
    }
}
