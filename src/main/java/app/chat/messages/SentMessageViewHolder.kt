/*
 * Binds a sent message row: sets the text and a time-only stamp, then restyles the text bubble by
 * its group position. Each branch builds a fresh Paris style from MessageSent, optionally adds
 * vertical margins, applies it and then sets the background drawable, so the drawable wins over
 * any background the style defines. Recycled holders get both style and background reset on every
 * bind, whatever position they showed before.
 */
package app.chat.messages

import android.text.format.DateUtils
import android.view.View
import android.widget.TextView
import androidx.emoji.widget.EmojiTextView
import app.di.ViewIds
import app.paging.recycler.BaseViewHolder
import com.gscworld.booyang.R
import com.airbnb.paris.ExtendableStyleBuilder
import com.airbnb.paris.Paris
import com.airbnb.paris.extensions.layoutMarginBottomDp
import com.airbnb.paris.extensions.layoutMarginTopDp

class SentMessageViewHolder(val view : View) : BaseViewHolder<MessagesItem>(view)
{
    override fun bind(item : MessagesItem)
    {
        // Only SentMessage items are accepted; the adapter routes other types elsewhere, and a
        // mismatch throws.
        check(item is MessagesItem.SentMessage) { "invalid type" }

        containerView.findViewById<EmojiTextView>(ViewIds.sentMessageText).text = item.message.text
        // The time is shown without the date, formatted for the device locale.
        containerView.findViewById<TextView>(ViewIds.messageTime).text = DateUtils.formatDateTime(view.context, item.message.date.time, DateUtils.FORMAT_SHOW_TIME)
        // Styles the bubble according to the message's place in its group
        when (item.position)
        {
            // A single message uses the base style margins and the fully rounded default
            // background.
            MessagesItem.MessagePosition.SINGLE ->
            {
                val styleApplier = Paris.style(containerView.findViewById<EmojiTextView>(ViewIds.sentMessageText))
                val styleBuilder = ExtendableStyleBuilder<TextView>()
                styleBuilder.add(R.style.MessageSent)
                styleApplier.apply(styleBuilder.build())
                containerView.findViewById<EmojiTextView>(ViewIds.sentMessageText).setBackgroundResource(R.drawable.rounded_background_default)
            }

            // The first bubble of a run gets 4dp of space above and only 1dp below, keeping it
            // tight to the bubble underneath.
            MessagesItem.MessagePosition.TOP -> { val styleApplier = Paris.style(containerView.findViewById<EmojiTextView>(ViewIds.sentMessageText))
                val styleBuilder = ExtendableStyleBuilder<TextView>()
                styleBuilder.add(R.style.MessageSent)
                styleBuilder.layoutMarginBottomDp(1)
                styleBuilder.layoutMarginTopDp(4)
                styleApplier.apply(styleBuilder.build())
                containerView.findViewById<EmojiTextView>(ViewIds.sentMessageText).setBackgroundResource(R.drawable.message_sent_top) }

            // A middle bubble has 1dp each side, giving 2dp between neighbouring middle bubbles.
            MessagesItem.MessagePosition.MIDDLE ->
            {
                val styleApplier = Paris.style(containerView.findViewById<EmojiTextView>(ViewIds.sentMessageText))
                val styleBuilder = ExtendableStyleBuilder<TextView>()
                styleBuilder.add(R.style.MessageSent)
                styleBuilder.layoutMarginBottomDp(1)
                styleBuilder.layoutMarginTopDp(1)
                styleApplier.apply(styleBuilder.build())
                containerView.findViewById<EmojiTextView>(ViewIds.sentMessageText).setBackgroundResource(R.drawable.message_sent_middle)
            }

            // The last bubble of a run flips the top margins, 1dp above and 4dp below, so adjacent
            // runs end up 8dp apart.
            MessagesItem.MessagePosition.BOTTOM ->
            {
                val styleApplier = Paris.style(containerView.findViewById<EmojiTextView>(ViewIds.sentMessageText))
                val styleBuilder = ExtendableStyleBuilder<TextView>()
                styleBuilder.add(R.style.MessageSent)
                styleBuilder.layoutMarginBottomDp(4)
                styleBuilder.layoutMarginTopDp(1)
                styleApplier.apply(styleBuilder.build())
                containerView.findViewById<EmojiTextView>(ViewIds.sentMessageText).setBackgroundResource(R.drawable.message_sent_bottom)
            }
        }
    }
}
