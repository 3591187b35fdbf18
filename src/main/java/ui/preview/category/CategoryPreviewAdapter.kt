/*
 * Drives a paged list of category preview rows, giving each PreviewRow one of four row kinds
 * according to which of its fields is set. submitList builds and caches a horizontal
 * PerfListAdapter for every competition and section row before handing the list to the base
 * adapter, and the holders then look those adapters up by key when they bind. The
 * recommended-videos row and its listeners share one adapter-wide scrollPosition, while
 * competition rows keep their offset on their own cached adapter. Scroll listeners are added in
 * bind and cleared in unBind, so each bind must be paired with an unBind.
 */
package ui.preview.category

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.di.ViewIds
import app.paging.recycler.BaseViewHolder
import app.paging.recycler.PagingAdapter
import app.style.StyleResources
import com.bumptech.glide.Glide
import com.gscworld.booyang.R
import com.fenvitix.gsc.data.model.Category
import com.fenvitix.gsc.data.model.PerformanceType
import de.hdodenhof.circleimageview.CircleImageView
import com.fenvitix.gsc.utils.formatDate
import com.fenvitix.gsc.utils.inflate
import com.fenvitix.gsc.utils.loadImage
import com.fenvitix.gsc.utils.setTextOrHide
import com.fenvitix.gsc.utils.setupRow
import ui.preview.CompetitionItem
import ui.preview.PerfClickListener
import ui.preview.PerfListAdapter
import ui.preview.PreviewRow
import ui.preview.section.PerfRequest
import ui.preview.section.SectionViewHolder

class CategoryPreviewAdapter(
    val listener: CategoryClickListener, val category: Category
) : PagingAdapter<PreviewRow>() {

    /**
     * Holds the cached row adapters, keyed by section typeId or by the negated competition id. For
     * example, competition id 7 is stored under -7 and a section with typeId 7 under 7. Entries
     * are only added, so a row's adapter and its state survive rebinding and later list
     * submissions.
     */
    private val rowAdapters: MutableMap<Int, PerfListAdapter> = mutableMapOf()

    /**
     * Shared by every SubheaderViewHolder of this adapter. SubheaderScrollListener writes it, and
     * bind and SubheaderDataObserver read it. It starts at 0, so a new row opens on its first
     * item.
     */
    private var scrollPosition: Int = 0

    companion object {
        const val HEADER_VIEW_TYPE = 0
        const val SUBHEADER_VIEW_TYPE = 1
        const val COMPETITION_VIEW_TYPE = 2
        const val SECTION_VIEW_TYPE = 3
    }

    /**
     * Section holders receive the shared rowAdapters map and the category. Any view type other
     * than the four constants throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<PreviewRow> {
        return when (viewType) {
            HEADER_VIEW_TYPE -> HeaderViewHolder(
                parent.inflate(R.layout.item_preview_header),
                category,
                listener
            )
            SUBHEADER_VIEW_TYPE -> SubheaderViewHolder(
                parent.inflate(R.layout.item_preview_subheader), listener, category
            )
            COMPETITION_VIEW_TYPE -> CompetitionVideosViewHolder(
                parent.inflate(R.layout.item_preview_competitions),
                listener
            )
            SECTION_VIEW_TYPE -> SectionViewHolder(
                parent.inflate(R.layout.item_preview_section),
                false,
                listener,
                rowAdapters,
                category
            )
            else -> throw IllegalStateException("Unknown view type $viewType")
        }
    }

    /**
     * The checks run in order and the first non-null field wins, so a row with both header and
     * videos set becomes HEADER_VIEW_TYPE. A row with none of the four fields set throws.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)

        return when {
            item.header != null -> HEADER_VIEW_TYPE
            item.videos != null -> SUBHEADER_VIEW_TYPE
            item.competition != null -> COMPETITION_VIEW_TYPE
            item.section != null -> SECTION_VIEW_TYPE
            else -> throw IllegalStateException("No preview item defined")
        }
    }

    /**
     * This class is nested rather than inner, so it cannot reach the outer category and receives
     * it as an argument. A click on the header sends the recommended request with index 0. The
     * subheader adds one to its item index, so the header counts as position 0 of that sequence.
     */
    private class HeaderViewHolder(
        view: View, category: Category, listener: PerfClickListener
    ) : BaseViewHolder<PreviewRow>(view) {

        private val resourceSet: StyleResources = category.resourceSet

        init {
            view.setOnClickListener {
                listener.onPerfClick(PerfRequest(category, PerformanceType.RECOMMENDED), 0)
            }
        }

        override fun bind(item: PreviewRow) {
            // getItemViewType sends only rows with a header here, so the non-null assertion holds
            // for rows routed by it.
            val header = item.header!!
            val layoutVideoInfo: ConstraintLayout = itemView.findViewById(ViewIds.constraintLayoutVideoInfo)

            layoutVideoInfo.background = itemView.context.getDrawable(resourceSet.videoListBackground)

            itemView.findViewById<TextView>(ViewIds.userNameView).apply {
                setTextColor(ContextCompat.getColor(itemView.context, resourceSet.colorRes))
            }

            // The placeholder shows until Glide finishes loading the thumbnail, and center crop
            // fills the image view.
            Glide.with(itemView.context)
                .load(header.thumbnail)
                .placeholder(R.drawable.ic_preview_placeholder)
                .centerCrop()
                .into(itemView.findViewById<ImageView>(ViewIds.videoPreviewImage))

            val avatarView = itemView.findViewById<CircleImageView>(ViewIds.userAvatarView)
            avatarView.loadImage(header.avatarUrl)

            itemView.findViewById<TextView>(ViewIds.performanceNameView).text = header.name

            // The date is formatted only when present. A null date is passed through as null.
            itemView.findViewById<TextView>(ViewIds.performanceDateView).setTextOrHide(
                header.date?.let { date -> date.formatDate() }
            )

            itemView.findViewById<TextView>(ViewIds.userNameView).text = header.userName
        }
    }

    /**
     * This is an inner class because its listeners read and write the outer scrollPosition.
     */
    inner class SubheaderViewHolder(
        view: View, val listener: PerfClickListener, private val category: Category
    ) : BaseViewHolder<PreviewRow>(view) {

        private val resourceSet: StyleResources = category.resourceSet
        val recycler = view.findViewById(ViewIds.subheaderRecyclerHolder) as RecyclerView

        init {
            // The item index is shifted by one so that it follows the header's index 0. For
            // example, tapping the third video (index 2) reports index 3.
            recycler.adapter = PerfListAdapter { _, it ->
                listener.onPerfClick(PerfRequest(category, PerformanceType.RECOMMENDED), it + 1)
            }
            // Registered once for the holder's adapter, which every bind reuses.
            (recycler.adapter as PerfListAdapter).registerAdapterDataObserver(SubheaderDataObserver(this))

            // Each holder gets its own view pool instead of sharing one.
            recycler.setRecycledViewPool(RecyclerView.RecycledViewPool())
        }

        override fun bind(item: PreviewRow) {
            val videos = item.videos!!

            val arrowIcon = VectorDrawableCompat.create(
                itemView.context.resources, R.drawable.ic_arrow_right_accent, null

            )?.apply {
                // Mutating first keeps the tint off other users of the same drawable. If create
                // returns null, the button shows no icon.
                mutate()
                setTint(ContextCompat.getColor(itemView.context, resourceSet.colorRes))
            }

            itemView.findViewById<TextView>(ViewIds.subheaderViewAllButton).apply {
                setTextColor(ContextCompat.getColor(context, resourceSet.colorRes))
                setCompoundDrawablesWithIntrinsicBounds(null, null, arrowIcon, null)
            }
            val adapter = recycler.adapter as PerfListAdapter

            // A fresh listener is created on every bind. unBind clears all scroll listeners, so
            // they do not pile up on the recycler.
            val scrollListener = SubheaderScrollListener(this)

            recycler.setupRow(videos, Pair(120, 160), SubheaderSizeFunction)
            // The scroll restore runs on every bind.
            adapter.submitList(videos).let {
                recycler.layoutManager?.scrollToPosition(scrollPosition)
            }
            recycler.addOnScrollListener(scrollListener)

            itemView.findViewById<TextView>(ViewIds.subheaderViewAllButton).apply {
                // The button appears only when there are more than three videos. With four videos
                // it is visible; with exactly three it is gone.
                visibility = if (videos.size > 3) View.VISIBLE else View.GONE
                setOnClickListener(ViewAllClickListener(this@SubheaderViewHolder))
            }
        }

        /**
         * Removes every scroll listener, including the one added by the last bind.
         */
        override fun unBind() {
            recycler.clearOnScrollListeners()
        }
    }

    /**
     * This is an inner class because it needs the outer category and rowAdapters.
     */
    inner class CompetitionVideosViewHolder(
        view: View, listener: CategoryClickListener
    ) : BaseViewHolder<PreviewRow>(view) {
        private val resourceSet = category.resourceSet

        /**
         * bind sets this value, and the click listener in init reads it at click time. It must be
         * bound before the text can be clicked.
         */
        lateinit var competition: CompetitionItem
        val recycler = view.findViewById(ViewIds.competitionsRecyclerHolder) as RecyclerView

        init {

            recycler.setRecycledViewPool(RecyclerView.RecycledViewPool())

            view.findViewById<TextView>(ViewIds.competitionsAllPerformancesText)
                .apply {
                    setTextColor(ContextCompat.getColor(context, resourceSet.colorRes))
                    setOnClickListener {
                        listener.onCompetitionClick(competition)
                    }
                }

        }

        override fun bind(item: PreviewRow) {
            val previewItem = item.competition!!
            itemView.findViewById<TextView>(ViewIds.competitionsAllPerformancesText).apply {
                // The link is hidden when the competition has a null or empty performance list.
                this.visibility = if (previewItem.second.isNullOrEmpty()) View.GONE else View.VISIBLE
            }

            // The competition name is always passed null here.
            itemView.findViewById<TextView>(ViewIds.competitionsCompName).setTextOrHide(null)

            competition = previewItem.first

            // With a null list, the row's adapter, scroll position and listener are not set up.
            if (previewItem.second != null) {
                // The lookup uses the same negated key that submitList wrote. It finds an adapter
                // for any list delivered through this adapter's submitList.
                val adapter = rowAdapters[-competition.id] ?: error("Missing competitions adapter")
                val scrollListener = CompetitionScrollListener(adapter, this, previewItem)

                recycler.setupRow(previewItem.second!!, Pair(120, 160), CompetitionSizeFunction)

                // The recycler is switched to the cached adapter so the row's items and saved
                // scrollPosition carry over between holders.
                recycler.adapter = adapter
                adapter.submitList(previewItem.second)
                // The row returns to the offset kept on its own adapter.
                recycler.layoutManager?.scrollToPosition(adapter.scrollPosition)
                recycler.addOnScrollListener(scrollListener)
            }

        }

        override fun unBind() {
            recycler.clearOnScrollListeners()
        }
    }

    /**
     * Row adapters are created before super.submitList so they already exist when holders bind.
     * Existing adapters are reused, not replaced. A null list creates nothing and is still passed
     * on.
     */
    override fun submitList(
        list: MutableList<PreviewRow>?
    ) {
        list?.forEach {
            it.competition?.let { competition ->
                // Each competition's row adapter is keyed by its negated id, apart from the sections' keys.
                if (rowAdapters[-competition.first.id] == null) {
                    rowAdapters[-competition.first.id] = PerfListAdapter { _, index ->
                        listener.onCompetitionPerfClick(competition.first, index)
                    }
                }
            }
            it.section?.let { section ->
                val type = section.first.typeId
                // Sections are keyed by their typeId, so two sections with the same typeId share
                // one adapter.
                if (rowAdapters[type] == null) {
                    rowAdapters[type] = PerfListAdapter { _, index ->
                        listener.onPerfClick(section.first, index)
                    }
                }
            }
        }
        // Delegates to the base adapter only after the cache is filled.
        super.submitList(list)
    }

    /**
     * Keeps the first visible position of a row of recommended videos, which every such row restores.
     */
    inner class SubheaderScrollListener(private val holder: SubheaderViewHolder) : RecyclerView.OnScrollListener() {
        /**
         * Reads the holder's recycler rather than the recyclerView argument. It records a position
         * only when the layout manager is a LinearLayoutManager.
         */
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            (holder.recycler.layoutManager as? LinearLayoutManager)?.let { scrollPosition = it.findFirstVisibleItemPosition() }
        }
    }

    /**
     * Restores the kept position when the row's videos change.
     */
    inner class SubheaderDataObserver(private val holder: SubheaderViewHolder) : RecyclerView.AdapterDataObserver() {
        /**
         * Only a full onChanged notification triggers this restore; range notifications do not.
         */
        override fun onChanged() {
            holder.recycler.layoutManager?.scrollToPosition(scrollPosition)
        }
    }

    /**
     * "View all" opens the category's recommended performances.
     */
    inner class ViewAllClickListener(private val holder: SubheaderViewHolder) : View.OnClickListener {
        /**
         * Sends the same recommended request as the header, through onPerformancesClick with
         * false.
         */
        override fun onClick(view: View?) =
            holder.listener.onPerformancesClick(PerfRequest(category, PerformanceType.RECOMMENDED), false)
    }

    /**
     * Keeps the first visible position of a competition's row on its adapter.
     */
    class CompetitionScrollListener(
        private val adapter: PerfListAdapter,
        private val holder: CompetitionVideosViewHolder,
        private val item: Pair<CompetitionItem, List<*>?>
    ) : RecyclerView.OnScrollListener() {
        /**
         * Stores the position on the competition's own adapter, so each competition row keeps its
         * own offset independently of the shared scrollPosition.
         */
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            (holder.recycler.layoutManager as? LinearLayoutManager)?.let { adapter.scrollPosition = it.findFirstVisibleItemPosition() }
        }
    }
}
