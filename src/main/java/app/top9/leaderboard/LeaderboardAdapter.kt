/*
 * Binds paged leaderboard data into a list with two row kinds: position 0 is a header showing the
 * top three users, and every later position is a ranked user row. getItemViewType picks the kind
 * by position alone, and onCreateViewHolder maps that kind to a holder. It gives the header holder
 * the adapter's tab and each row holder the user-click callback. Row holders route clicks on the
 * avatar and name through LeaderboardUserClickListener back to that callback. The header's look
 * depends on the tab, and it replays slide and fade animations each time it binds.
 */
package app.top9.leaderboard

import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.di.ViewIds
import app.paging.recycler.BaseViewHolder
import app.paging.recycler.PagingAdapter
import com.gscworld.booyang.R
import com.fenvitix.gsc.data.model.Leaderboard
import com.fenvitix.gsc.ui.top9.leaderboard.LeaderboardItem
import com.fenvitix.gsc.ui.top9.leaderboard.LeaderboardTab
import com.fenvitix.gsc.utils.format
import com.fenvitix.gsc.utils.hide
import com.fenvitix.gsc.utils.inflate
import com.fenvitix.gsc.utils.loadImage
import com.fenvitix.gsc.utils.show
import de.hdodenhof.circleimageview.CircleImageView

class LeaderboardAdapter(
    private val leaderboardTab: LeaderboardTab,
    private val onUserItemClick: ((Leaderboard) -> Unit)
) : PagingAdapter<LeaderboardItem>() {

    /**
     * Only the two constants returned by getItemViewType reach here; any other value throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<LeaderboardItem> {
        return when (viewType) {
            HEADER -> TopLeaderboardHeaderViewHolder(parent.inflate(R.layout.item_top_leaderboard_header), leaderboardTab)
            TOP_LIST_ITEM -> TopListItemViewHolder(parent.inflate(R.layout.item_top_leaderboard_item), onUserItemClick)
            else -> throw IllegalArgumentException("Unknown viewtype: $viewType")
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The kind depends only on position, so the item at index 0 binds as a header: the header
        // holder reads only topThree, and a leaderboard-only item there shows nothing new.
        return if (position == 0) {
            HEADER
        } else {
            TOP_LIST_ITEM
        }
    }

    class TopListItemViewHolder(itemView: View, val clickListener: ((Leaderboard) -> Unit)) : BaseViewHolder<LeaderboardItem>(itemView) {

        override fun bind(item: LeaderboardItem) {
            // An item with a null leaderboard skips binding entirely, so a recycled row keeps
            // whatever the previous item put in it.
            item.leaderboard?.let { leaderboard ->

                if (leaderboard.position % 2 == 0) {
                    // Even ranks get the shimmerDark stripe and odd ranks clear it, so position 4
                    // is dark and 5 is plain. Both branches set the background so a recycled row
                    // never keeps an old stripe.
                    itemView.findViewById<ConstraintLayout>(ViewIds.leaderBoardItemLayout).setBackgroundColor(
                        getColor(
                            R.color.shimmerDark
                        )
                    )
                } else {
                    itemView.findViewById<ConstraintLayout>(ViewIds.leaderBoardItemLayout).background = null
                }

                // Only ranks 1 to 3 get a medal background; other ranks have none.
                when (leaderboard.position) {
                    1 -> itemView.findViewById<TextView>(ViewIds.leaderboardPosition).background =
                        getDrawable(R.drawable.bg_textview_gold)
                    2 -> itemView.findViewById<TextView>(ViewIds.leaderboardPosition).background =
                        getDrawable(R.drawable.bg_textview_silver)
                    3 -> itemView.findViewById<TextView>(ViewIds.leaderboardPosition).background =
                        getDrawable(R.drawable.bg_textview_bronze)
                    else -> itemView.findViewById<TextView>(ViewIds.leaderboardPosition).background = null
                }
                // The rank shows as the number with a trailing period, so position 7 reads "7.".
                itemView.findViewById<TextView>(ViewIds.leaderboardPosition).text = "${leaderboard.position}."

                itemView.findViewById<CircleImageView>(ViewIds.leaderboardUserImage).loadImage(leaderboard.profilePicture, R.drawable.ic_preview_placeholder)

                itemView.findViewById<TextView>(ViewIds.leaderboardName).text = leaderboard.currentName.nick
                itemView.findViewById<TextView>(ViewIds.leaderboardViews).text = leaderboard.collectedViews.format()
                // The plural form of the label is picked by the same collectedViews count that is
                // formatted into the number just above.
                itemView.findViewById<TextView>(ViewIds.leaderboardViewsLabel).text =
                    getQuantityString(R.plurals.views, leaderboard.collectedViews)

                // A new listener is attached on every bind, replacing the old one, so a recycled
                // row reports its current Leaderboard instead of a stale one.
                listOf(
                    itemView.findViewById<CircleImageView>(ViewIds.leaderboardUserImage),
                    itemView.findViewById<TextView>(ViewIds.leaderboardName)
                ).onEach {
                    // The listener keeps this holder and reads clickListener from it when clicked,
                    // not when created.
                    it.setOnClickListener(LeaderboardUserClickListener(leaderboard, this))
                }
            }
        }
    }

    class TopLeaderboardHeaderViewHolder(view: View, private val leaderboardTab: LeaderboardTab) : BaseViewHolder<LeaderboardItem>(view) {

        override fun bind(item: LeaderboardItem) {
            // With a null topThree the header binds nothing: no text, images or animations.
            item.topThree?.let { topThree ->
                when (leaderboardTab) {
                    LeaderboardTab.CURRENT_LIST -> {
                        // The tab is fixed for the adapter's lifetime, so a holder always takes
                        // the same branch. This branch sets only the text and never re-shows
                        // views.
                        itemView.findViewById<TextView>(ViewIds.leaderboardCollectedViews).text = topThree.collectedViews.format()
                    }
                    LeaderboardTab.LAST_WEEK_LIST, LeaderboardTab.ALL_TIME_LIST -> {
                        // On the last week tab the collected-views number, its label and its related
                        // view are hidden; the top tab never calls show, so these stay visible
                        // there.
                        itemView.findViewById<TextView>(ViewIds.leaderboardCollectedViews).hide()
                        itemView.findViewById<TextView>(ViewIds.collectedViewsLabel).hide()
                        itemView.findViewById<View>(ViewIds.leaderboardView).hide()
                    }
                }
                // The three podium images load without a placeholder, unlike the row avatars.
                itemView.findViewById<CircleImageView>(ViewIds.goldUserImage).loadImage(topThree.goldUserImage)
                itemView.findViewById<CircleImageView>(ViewIds.silverUserImage).loadImage(topThree.silverUserImage)
                itemView.findViewById<CircleImageView>(ViewIds.bronzeUserImage).loadImage(topThree.bronzeUserImage)

                // Each podium column gets its own slide-up animation instance, loaded from that
                // view's context and restarted on every bind.
                itemView.findViewById<View>(ViewIds.goldView).startAnimation(
                        AnimationUtils.loadAnimation(
                                itemView.findViewById<View>(ViewIds.goldView).context,
                                R.anim.anim_slide_up_slow
                        )
                )
                itemView.findViewById<View>(ViewIds.silverView).startAnimation(
                        AnimationUtils.loadAnimation(
                                itemView.findViewById<View>(ViewIds.silverView).context,
                                R.anim.anim_slide_up_slow
                        )
                )
                itemView.findViewById<View>(ViewIds.bronzeView).startAnimation(
                        AnimationUtils.loadAnimation(
                                itemView.findViewById<View>(ViewIds.bronzeView).context,
                                R.anim.anim_slide_up_slow
                        )
                )

                // The image is made visible before its fade starts so the 0-to-1 alpha animation
                // can be seen.
                itemView.findViewById<CircleImageView>(ViewIds.goldUserImage).show()

                // Fades are staggered by startOffset: bronze at 700 ms, silver at 800 and gold at
                // 900, each lasting 700 ms. Bronze appears first, and gold finishes last at 1600
                // ms.
                itemView.findViewById<ImageView>(ViewIds.goldUserImage).startAnimation(
                    AlphaAnimation(0f, 1f).apply {
                        duration = 700
                        startOffset = 900
                    }
                )

                itemView.findViewById<CircleImageView>(ViewIds.silverUserImage).show()

                itemView.findViewById<ImageView>(ViewIds.silverUserImage).startAnimation(
                    AlphaAnimation(0f, 1f).apply {
                        duration = 700
                        startOffset = 800
                    }
                )

                itemView.findViewById<CircleImageView>(ViewIds.bronzeUserImage).show()

                itemView.findViewById<ImageView>(ViewIds.bronzeUserImage).startAnimation(
                    AlphaAnimation(0f, 1f).apply {
                        duration = 700
                        startOffset = 700
                    }
                )
            }
        }
    }

    companion object {
        /**
         * These are arbitrary distinct view-type ids, used only between getItemViewType and
         * onCreateViewHolder.
         */
        private const val HEADER = 1
        private const val TOP_LIST_ITEM = 2
    }
}
