/*
 * Binds one section row of a preview page. It styles the row from the category's resource set, or
 * from DefaultStyle when there is no category. The view-all button reports the request to the
 * listener. The section's performances are shown in a nested horizontal list, whose adapter comes
 * from the shared map by the request's typeId.
 */
package ui.preview.section

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.di.ViewIds
import app.paging.recycler.BaseViewHolder
import app.style.DefaultStyle
import com.fenvitix.gsc.data.model.Category
import com.fenvitix.gsc.utils.setupRow
import ui.preview.PerfClickListener
import ui.preview.PerfListAdapter
import ui.preview.PreviewRow
import ui.preview.category.SubheaderSizeFunction

/**
 * A section's row: its title, its performances in a row and "view all", in the [category]'s style.
 */
class SectionViewHolder(
    view: View,
    private val isTutorial: Boolean,
    private val listener: PerfClickListener,
    private val adapters: MutableMap<Int, PerfListAdapter>,
    category: Category?
) : BaseViewHolder<PreviewRow>(view) {

    private val resourceSet = category?.resourceSet ?: DefaultStyle
    private val recycler = view.findViewById<RecyclerView>(ViewIds.sectionRecyclerHolder).apply {
        // Each holder gets its own pool, so nested rows share no recycled views.
        setRecycledViewPool(RecyclerView.RecycledViewPool())
    }

    override fun bind(item: PreviewRow) {
        // Only rows with a section may reach this holder; a row without one throws.
        val (request, performances) = item.section!!
        itemView.findViewById<View>(ViewIds.constraintLayoutSection).setBackgroundResource(resourceSet.sectionBackground)
        itemView.findViewById<TextView>(ViewIds.sectionNameView).setText(request.stringRes)
        itemView.findViewById<TextView>(ViewIds.sectionViewAllButton).apply {
            setTextColor(ContextCompat.getColor(context, resourceSet.colorRes))
            setOnClickListener { listener.onPerformancesClick(request, isTutorial) }
        }
        // The map must already hold an adapter for this typeId, or binding fails here.
        val adapter = adapters[request.typeId] ?: error("Missing section adapter")
        // Items are 120 by 160 dp, so the row is 160 + 48 = 208 dp high; it is hidden when there
        // are no performances.
        recycler.setupRow(performances, Pair(120, 160), SubheaderSizeFunction)
        recycler.adapter = adapter
        adapter.submitList(performances)
    }
}
