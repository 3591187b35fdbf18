/*
 * Click and timer objects for the detail header. Each forwards a user action to the holder's
 * CommentListener, the one exception being the no-comment card's cancel, which only fades the card
 * out. Those holding a Header report the header captured when they were created, not a later one.
 * TagsAdapter styles tags by category, and VoteCountdown shows the time left until the next free
 * vote on the vote button, then enables the button again.
 */
package app.perf.detail.comments

import android.os.CountDownTimer
import android.text.format.DateUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringForce
import androidx.recyclerview.widget.RecyclerView
import app.style.DefaultStyle
import app.style.StyleResources
import com.fenvitix.gsc.data.model.Category
import com.fenvitix.gsc.ui.preview.PerfItem
import com.fenvitix.gsc.utils.inflate
import com.fenvitix.gsc.utils.springAnimation
import com.gscworld.booyang.R
import kotlinx.android.synthetic.main.item_perf_detail_header.view.*
import java.util.Date

/** The competitor's name or picture opens their profile. */
class HeaderClickListener(private val header: Header, private val holder: HeaderViewHolder) : View.OnClickListener {
    /**
     * The header is captured at construction, so a new listener is needed whenever a new header is
     * bound.
     */
    override fun onClick(view: View?) = holder.listener.onHeaderClick(header)
}

/** A tag lists the performances with it. */
class TagClickListener(private val holder: HeaderViewHolder) : (String) -> Unit {
    override fun invoke(tag: String) = holder.listener.onTagClick(tag)
}

/** The performance's tags, in its category's style. */
class TagsAdapter(
    private val tags: List<String>,
    category: Category?,
    private val listener: (String) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Uses DefaultStyle when there is no category or the category has no resourceSet.
     */
    private val resourceSet = category?.resourceSet ?: DefaultStyle

    override fun getItemCount() = tags.size

    /**
     * The layout's root must be a TextView, because binding casts itemView to one.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(parent.inflate(R.layout.item_tag)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).apply {
            text = context.getString(R.string.tag, tags[position])
            setBackgroundResource(resourceSet.tagBackground)
            // The tag is read at click time by the bound position; the list itself never changes.
            setOnClickListener { listener(tags[position]) }
        }
    }
}

class AddCommentClickListener(private val holder: HeaderViewHolder) : View.OnClickListener {
    override fun onClick(view: View?) = holder.listener.onAddCommentClick()
}

/** A performance of the competitor's other videos opens them in the pager. */
class VideoClickListener(
    private val videos: List<PerfItem>,
    private val header: Header,
    private val holder: HeaderViewHolder
) : (PerfItem, Int) -> Unit {
    /**
     * The screen gets the whole video list and the tapped position, so it can start from that
     * video.
     */
    override fun invoke(item: PerfItem, position: Int) = holder.listener.onVideoClick(videos, position)
}

/** The card that asks for the first comment: its cancel fades it out. */
class NoCommentHandler(
    private val card: View,
    private val resourceSet: StyleResources?,
    private val header: Header,
    private val holder: HeaderViewHolder
) {
    fun dismiss() {
        // The spring eases alpha down to 0 with low stiffness rather than hiding the card at once.
        card.springAnimation(DynamicAnimation.ALPHA).apply {
            spring = SpringForce(0f).setStiffness(SpringForce.STIFFNESS_LOW)
            // At the end the card is hidden first and its alpha is reset to 1, so it is opaque
            // again if it is later shown.
            addEndListener { _, _, _, _ -> card.isVisible = false; card.alpha = 1f }
            start()
        }
    }
}

class NoCommentCancelListener(private val handler: NoCommentHandler) : View.OnClickListener {
    override fun onClick(view: View?) = handler.dismiss()
}

/** The card's action writes the first comment. */
class NoCommentActionListener(
    private val resourceSet: StyleResources?,
    private val header: Header,
    private val holder: HeaderViewHolder
) : View.OnClickListener {
    override fun onClick(view: View?) = holder.listener.onAddCommentClick()
}

class VotePlusClickListener(private val holder: HeaderViewHolder) : View.OnClickListener {
    override fun onClick(view: View?) = holder.listener.onVotePlusClick()
}

class NeedMoreClickListener(private val holder: HeaderViewHolder) : View.OnClickListener {
    override fun onClick(view: View?) = holder.listener.onNeedMoreClick()
}

/** The free vote. */
class VoteClickListener(private val header: Header, private val holder: HeaderViewHolder) : View.OnClickListener {
    /**
     * The header is captured at construction, as with HeaderClickListener.
     */
    override fun onClick(view: View?) = holder.listener.onVoteClick(header)
}

/**
 * Counts down to [date], the next free vote, on the vote button, then enables it again.
 */
class VoteCountdown(
    private val date: Date,
    millis: Long,
    interval: Long,
    private val holder: HeaderViewHolder
) : CountDownTimer(millis, interval) {

    /**
     * The label comes from date, not from millisUntilFinished, so it follows the server's time.
     * Negative values are clamped to 0. Example: 95 s left shows formatElapsedTime(95), "01:35".
     */
    override fun onTick(millisUntilFinished: Long) {
        holder.itemView.voteButton.text = DateUtils.formatElapsedTime((date.time - System.currentTimeMillis()).coerceAtLeast(0) / 1000)
    }

    /**
     * The label returns to the vote text and the button is enabled again.
     */
    override fun onFinish() {
        holder.itemView.voteButton.setText(R.string.vote)
        holder.itemView.voteButton.isEnabled = true
    }
}

/** Adds the performance to the signed-in user's Top-9 list. */
class AddToTop9ClickListener(private val header: Header, private val holder: HeaderViewHolder) : View.OnClickListener {
    /**
     * Reports the header captured at construction.
     */
    override fun onClick(view: View?) = holder.listener.onAddToTop9Click(header)
}
