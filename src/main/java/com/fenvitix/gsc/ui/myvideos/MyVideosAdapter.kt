/*
 * Binds each of the user's performances into a row of the paging list and wires the row's delete
 * and boost buttons to the two callbacks the adapter was built with. The adapter itself only
 * creates holders, giving each the same callbacks. All row content, the state label, preview image
 * and button visibility, is set in the holder's bind, so a reused holder is fully rebound for its
 * new item.
 */
package com.fenvitix.gsc.ui.myvideos

import android.view.View
import android.view.ViewGroup
import app.paging.recycler.BaseViewHolder
import app.paging.recycler.PagingAdapter
import com.bumptech.glide.Glide
import com.fenvitix.gsc.data.model.Performance
import com.fenvitix.gsc.data.model.PerformanceState
import com.fenvitix.gsc.utils.formatDate
import com.fenvitix.gsc.utils.inflate
import com.fenvitix.gsc.utils.show
import com.gscworld.booyang.R
import kotlinx.android.synthetic.main.item_my_video.*

/**
 * The user's videos with their states; [onDelete] gets the id of the one whose delete button is pressed, [onBoost]
 * the id of the one to boost.
 */
class MyVideosAdapter(private val onDelete: (Int) -> Unit, private val onBoost: (Int) -> Unit) : PagingAdapter<Performance>() {

    class MyVideoViewHolder(itemView: View, private val onDelete: (Int) -> Unit, private val onBoost: (Int) -> Unit) :
        BaseViewHolder<Performance>(itemView) {
        /**
         * A null boosted flag counts as not boosted, so such a row shows the boost button.
         */
        override fun bind(item: Performance) {
            videoItemTitle.text = item.title
            videoItemDate.text = item.created.formatDate()
            // A performance with no state is shown as published. The when has no else, so it must
            // cover every PerformanceState value, and a new value needs a branch here.
            videoItemLabel.setText(when (item.state ?: PerformanceState.PUBLISHED) {
                PerformanceState.PUBLISHED -> R.string.perf_state_published
                PerformanceState.UNPUBLISHED -> R.string.perf_state_unpublished
                PerformanceState.PROCESSING -> R.string.perf_state_processing
            })
            // Only the first video's preview image is used. With no videos the model is null and
            // the row shows the placeholder drawable.
            Glide.with(context)
                .load(item.videos.firstOrNull()?.previewImageUrl)
                .placeholder(R.drawable.ic_preview_placeholder)
                .into(videoItemImage)
            // The listeners capture this item's id, and each bind replaces them, so a recycled row
            // never reports an earlier item.
            videoItemDelete.setOnClickListener { onDelete(item.id) }
            // a boosted video is not boosted again
            videoItemBoostVideo.show(item.boosted != true)
            videoItemBoostVideo.setOnClickListener { onBoost(item.id) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Performance> =
        MyVideoViewHolder(parent.inflate(R.layout.item_my_video), onDelete, onBoost)
}
