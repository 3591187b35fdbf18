/*
 * Binds a received message row: sets the text and a time-only stamp, then restyles the text bubble
 * by its group position. Each branch builds a fresh Paris style from MessageReceived, optionally
 * adds vertical margins, applies it to the text view and only then sets the background drawable,
 * so the drawable wins over any background the style defines. Because holders are recycled, every
 * branch resets both style and background rather than relying on the previous binding.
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

class ReceivedMessageViewHolder(val view : View) : BaseViewHolder<MessagesItem>(view)
{
    override fun bind(item : MessagesItem)
    {
        // The adapter only hands ReceivedMessage items to this holder; anything else throws.
        check(item is MessagesItem.ReceivedMessage) { "invalid type" }

        containerView.findViewById<EmojiTextView>(ViewIds.receivedMessageText).text = item.message.text
        // FORMAT_SHOW_TIME shows only the clock time, in the device locale.
        containerView.findViewById<TextView>(ViewIds.messageTime).text                = DateUtils.formatDateTime(view.context, item.message.date.time, DateUtils.FORMAT_SHOW_TIME)
        // Styles the bubble according to the message's place in its group
        when (item.position)
        {
            // A lone message keeps the style's own margins and the fully rounded default bubble.
            MessagesItem.MessagePosition.SINGLE ->
            {
                val styleApplier = Paris.style(containerView.findViewById<EmojiTextView>(ViewIds.receivedMessageText))
                val styleBuilder = ExtendableStyleBuilder<TextView>()
                styleBuilder.add(R.style.MessageReceived)
                styleApplier.apply(styleBuilder.build())
                containerView.findViewById<EmojiTextView>(ViewIds.receivedMessageText).setBackgroundResource(R.drawable.rounded_background_default)
            }

            // The top of a group gets 4dp above to set it apart from what precedes it and 1dp
            // below to sit close to the next bubble.
            MessagesItem.MessagePosition.TOP    ->
            {
                val styleApplier = Paris.style(containerView.findViewById<EmojiTextView>(ViewIds.receivedMessageText))
                val styleBuilder = ExtendableStyleBuilder<TextView>()
                styleBuilder.add(R.style.MessageReceived)
                styleBuilder.layoutMarginBottomDp(1)
                styleBuilder.layoutMarginTopDp(4)
                styleApplier.apply(styleBuilder.build())
                containerView.findViewById<EmojiTextView>(ViewIds.receivedMessageText).setBackgroundResource(R.drawable.message_received_top)
            }

            // Middle bubbles use 1dp on both sides, so two consecutive middle bubbles are 2dp
            // apart.
            MessagesItem.MessagePosition.MIDDLE ->
            {
                val styleApplier = Paris.style(containerView.findViewById<EmojiTextView>(ViewIds.receivedMessageText))
                val styleBuilder = ExtendableStyleBuilder<TextView>()
                styleBuilder.add(R.style.MessageReceived)
                styleBuilder.layoutMarginBottomDp(1)
                styleBuilder.layoutMarginTopDp(1)
                styleApplier.apply(styleBuilder.build())
                containerView.findViewById<EmojiTextView>(ViewIds.receivedMessageText).setBackgroundResource(R.drawable.message_received_middle)
            }

            // The bottom mirrors the top with 1dp above and 4dp below, so a bottom bubble followed
            // by a top bubble are 8dp apart.
            MessagesItem.MessagePosition.BOTTOM ->
            {
                val styleApplier = Paris.style(containerView.findViewById<EmojiTextView>(ViewIds.receivedMessageText))
                val styleBuilder = ExtendableStyleBuilder<TextView>()
                styleBuilder.add(R.style.MessageReceived)
                styleBuilder.layoutMarginBottomDp(4)
                styleBuilder.layoutMarginTopDp(1)
                styleApplier.apply(styleBuilder.build())
                containerView.findViewById<EmojiTextView>(ViewIds.receivedMessageText).setBackgroundResource(R.drawable.message_received_bottom)
            }
        }
    }
}
