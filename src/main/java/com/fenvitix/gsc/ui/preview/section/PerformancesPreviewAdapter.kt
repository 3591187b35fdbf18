/*
 * Shows every row of the all-performances or tutorials preview with a section holder. All holders
 * share sectionAdapters, which submitList fills per request typeId before the list is handed on,
 * so a holder finds its section's adapter when it binds.
 */
package com.fenvitix.gsc.ui.preview.section

import android.view.ViewGroup
import app.paging.recycler.BaseViewHolder
import app.paging.recycler.PagingAdapter
import com.fenvitix.gsc.utils.inflate
import com.gscworld.booyang.R
import ui.preview.PerfClickListener
import ui.preview.PerfListAdapter
import ui.preview.PreviewRow
import ui.preview.section.SectionViewHolder

/**
 * The sections of the all-performances or the tutorials' preview page.
 */
class PerformancesPreviewAdapter(
    private val isTutorial: Boolean,
    private val listener: PerfClickListener
) : PagingAdapter<PreviewRow>() {

    /**
     * Entries are kept across submits, so a section keeps its adapter when a new list arrives.
     */
    private val sectionAdapters: MutableMap<Int, PerfListAdapter> = mutableMapOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<PreviewRow> =
        SectionViewHolder(parent.inflate(R.layout.item_preview_section), isTutorial, listener, sectionAdapters, null)

    /**
     * Each section gets its row adapter before the holders bind it.
     */
    override fun submitList(list: MutableList<PreviewRow>?) {
        list?.mapNotNull { it.section?.first }?.forEach { request ->
            sectionAdapters.getOrPut(request.typeId) {
                // A click reports the section's request and the index within that section.
                PerfListAdapter { _, index -> listener.onPerfClick(request, index) }
            }
        }
        super.submitList(list)
    }
}
