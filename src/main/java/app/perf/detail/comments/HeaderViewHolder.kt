/*
 * Fills the header row of a detail list from a NorraRenItem's header: title, competitor name and
 * image, creation date, tags, comment prompts, related videos, voting controls, counters and
 * category tint. Tap handling goes to small listener objects, and each one is given this holder,
 * so the holder is the shared context they act through. isOwner removes profile taps, the vote
 * button, the vote-plus holder and the no-comment card from the owner's own item. cancelAnimation
 * stops the no-comment card's alpha spring and hides it.
 */
package app.perf.detail.comments

import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.dynamicanimation.animation.SpringAnimation
import com.gscworld.booyang.R
import app.paging.recycler.BaseViewHolder
import ui.preview.PerfListAdapter
import com.fenvitix.gsc.utils.*
import kotlinx.android.synthetic.main.item_perf_detail_header.view.*
import java.util.concurrent.TimeUnit

class HeaderViewHolder(
    view: View,
    val listener: CommentListener,
    val isOwner: Boolean
) : BaseViewHolder<Any>(view) {
    override fun bind(item: Any) {
        // Any other item type makes this cast throw. A null header binds nothing, so a recycled
        // row keeps the views from its last bind.
        val performanceItem = item as NorraRenItem
        performanceItem.header?.let {
            val resourceSet = it.category?.resourceSet
            val headerClickListener =
                HeaderClickListener(it, this)
            itemView.title.text = it.title
            itemView.interpreterName.text = it.competitorName
            // Passing null for the owner clears a listener that a recycled row may still hold from
            // an earlier bind.
            itemView.interpreterName.setOnClickListener(
                if (!isOwner) headerClickListener else null
            )
            itemView.profileImage.setOnClickListener(
                if (isOwner) null else headerClickListener
            )
            itemView.perfCreationDate.text = it.created.formatDate()
            loadImage(itemView.profileImage, it.competitorImage)

            itemView.tagsRecycler.isVisible = it.tags.isNotEmpty()
            itemView.tagsRecycler.adapter =
                TagsAdapter(
                    it.tags,
                    it.category,
                    TagClickListener(this)
                )

            // The owner never sees the disabled notice. addYourComment depends only on
            // enabledCommenting, so the owner still sees it.
            itemView.disabledComment.isVisible = !isOwner && !it.enabledCommenting
            itemView.addYourComment.isVisible = it.enabledCommenting
            itemView.addYourComment.text =
                getString(R.string.add_your_comment, it.comments)
            itemView.addYourComment.setOnClickListener(AddCommentClickListener(this))

            // takeUnless turns an empty list into null, which sends control to the run branch that
            // hides the label and the recycler.
            it.videos.takeUnless { videos -> videos.isEmpty() }?.let { videos ->
                itemView.moreVideosLabel.show()
                itemView.moreVideoRecycler.show()
                val perfListAdapter = PerfListAdapter(
                    callbacks = VideoClickListener(
                        videos,
                        it,
                        this
                    )
                )
                itemView.moreVideoRecycler.adapter = perfListAdapter
                perfListAdapter.submitList(it.videos)
            } ?: run {
                itemView.moreVideosLabel.hide()
                itemView.moreVideoRecycler.hide()
            }

            val itemNoComment = itemView.itemNoComment
            // With no resource set, the background is left as it was, whether from the layout or
            // an earlier bind.
            if (resourceSet != null) {
                itemNoComment.background = itemNoComment.context.getDrawable(resourceSet.infoCardBackground)
            }
            val noCommentHandler = NoCommentHandler(itemNoComment, resourceSet, it, this)
            itemNoComment.noCommentCancel.setOnClickListener(NoCommentCancelListener(noCommentHandler))
            itemNoComment.noCommentAction.setOnClickListener(NoCommentActionListener(resourceSet, it, this))
            // The card shows only when commenting is enabled, there are no comments yet and the
            // viewer is not the owner.
            itemNoComment.isVisible =
                it.enabledCommenting && it.comments == 0 && !isOwner

            if (it.hasRemainingVotes) {
                itemView.votePlusButton.show()
                itemView.needMoreButton.hide()
                itemView.votePlusButton.setOnClickListener(VotePlusClickListener(this))
            } else {
                itemView.votePlusButton.hide()
                itemView.needMoreButton.show()
                itemView.needMoreButton.setOnClickListener(NeedMoreClickListener(this))
            }

            itemView.voteButton.setOnClickListener(VoteClickListener(it, this))
            itemView.addToTop9.setOnClickListener(AddToTop9ClickListener(it, this))
            itemView.voteButton.visibility = if (isOwner) View.GONE else View.VISIBLE
            itemView.votePlusHolder.visibility =
                if (!isOwner && it.enabledVotingPlus) View.VISIBLE else View.GONE

            // A null nextVoteDate leaves voteButton and voteProgress in their previous state.
            it.nextVoteDate?.let { nextVoteDate ->
                itemView.voteButton.show()
                itemView.voteProgress.hide()
                if (nextVoteDate.isPast()) {
                    itemView.voteButton.setText(R.string.vote)
                    itemView.voteButton.isEnabled = true
                } else {
                    itemView.voteButton.isEnabled = false
                    // Long division truncates the remaining time. For example, 3,750 ms left gives
                    // 3,750 / 1000 * 1000 = 3,000 ms for the countdown.
                    val interval = TimeUnit.SECONDS.toMillis(1L)
                    // Remaining time rounded down to whole ticks
                    val voteCountdown = VoteCountdown(
                        nextVoteDate,
                        (nextVoteDate.time - System.currentTimeMillis()) / interval * interval,
                        interval,
                        this
                    )
                    voteCountdown.start()
                }
            }

            // When votes is absent, null is passed instead of text.
            itemView.votesCountView.setTextOrHide(
                it.votes?.let { votes -> getQuantityString(R.plurals.votes_count_new_line, votes, votes) }
            )

            itemView.viewsCountView.setTextOrHide(
                it.views?.let { views ->
                    val viewsFormatted = when {
                        // Examples: 999 stays plain, 1,500 gives "1.5 k" and 2,500,000 gives "2.5
                        // m". Exactly 1,000 gives "1 k", and exactly 1,000,000 gives "1000 k"
                        // because the test is strictly greater than.
                        views / 1000f < 1 -> views.formatNumber()
                        views / 1000f > 1000 -> "${(views / 1000f / 1000f).formatNumber(maxFractionDigits = 1)} m"
                        else -> "${(views / 1000f).formatNumber(maxFractionDigits = 1)} k"
                    }
                    // The plural form is chosen from the raw count, not the shortened text.
                    getQuantityString(R.plurals.views_count_new_line, views, viewsFormatted)
                }
            )

            itemView.positionCountView.setTextOrHide(it.position?.let { position -> getString(R.string.position_count, position) })
            // The position counter is active in every competition state except UNASSIGNED.
            itemView.positionCountView.setActive(it.competitionState != PerfCompetitionState.UNASSIGNED)

            if (resourceSet != null) {
                // The category colour tints three views here. Without a resource set, the tints
                // are not reset.
                val color = ContextCompat.getColor(context, resourceSet.colorRes)
                itemView.interpreterName.setTextColor(color)
                itemView.addYourComment.setTextColor(color)
                itemView.votePlusButton.background = context.getDrawable(resourceSet.votePlusBackground)
                itemView.needMoreButton.setTextColor(color)
            }
        }
    }

    override fun cancelAnimation() {
        val itemNoComment = itemView.itemNoComment
        // The spring is cancelled before hiding, so an animation that is still running stops
        // changing the hidden card's alpha.
        itemNoComment.springAnimation(SpringAnimation.ALPHA).cancel()
        itemNoComment.hide()
    }
}
