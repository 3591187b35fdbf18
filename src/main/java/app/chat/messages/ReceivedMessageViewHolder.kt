package app.chat.messages

import android.text.format.DateUtils
import android.view.View
import android.widget.TextView
import androidx.emoji.widget.EmojiTextView
import app.di.ViewIds
import app.paging.recycler.BaseViewHolder
import com.gscworld.booyang.R
import d0.d0.u

class ReceivedMessageViewHolder(val view : View) : BaseViewHolder<MessagesItem>(view)
{
    /**
     * Every branch sets both the style and the background, since a recycled holder keeps whatever
     * the previous item applied.
     */
    override fun bind(item : MessagesItem)
    {
        // Only ReceivedMessage items are valid here, because the adapter maps them to this layout.
        check(item is MessagesItem.ReceivedMessage) { "invalid type" }

        containerView!!.findViewById<EmojiTextView>(ViewIds.receivedMessageText).text = item.message.text
        // FORMAT_SHOW_TIME shows only the clock time, and the date comes from the separate header
        // rows.
        containerView!!.findViewById<TextView>(ViewIds.messageTime).text                = DateUtils.formatDateTime(view.context, item.message.date.time, DateUtils.FORMAT_SHOW_TIME)
        // Styles the bubble according to the message's place in its group
        when (item.position)
        {
            // A lone bubble gets the base received style and the fully rounded default background.
            MessagesItem.MessagePosition.SINGLE ->
            {
                val styleApplier = c0.c.a(containerView!!.findViewById<EmojiTextView>(ViewIds.receivedMessageText))
                val styleBuilder = f.c.a.a<TextView>()
                styleBuilder.a(R.style.MessageReceived)
                styleApplier.a(styleBuilder.a())
                containerView!!.findViewById<EmojiTextView>(ViewIds.receivedMessageText).setBackgroundResource(R.drawable.rounded_background_default)
            }

            // The top bubble passes 1 and 4 where the bottom bubble passes 4 and 1, mirroring the
            // group's first and last shapes.
            MessagesItem.MessagePosition.TOP    ->
            {
                val styleApplier = c0.c.a(containerView!!.findViewById<EmojiTextView>(ViewIds.receivedMessageText))
                val styleBuilder = f.c.a.a<TextView>()
                styleBuilder.a(R.style.MessageReceived)
                u.a(styleBuilder, 1)
                u.b(styleBuilder, 4)
                styleApplier.a(styleBuilder.a())
                containerView!!.findViewById<EmojiTextView>(ViewIds.receivedMessageText).setBackgroundResource(R.drawable.message_received_top)
            }

            // Middle bubbles pass 1 to both calls, matching the middle drawable's tight corners
            // above and below.
            MessagesItem.MessagePosition.MIDDLE ->
            {
                val styleApplier = c0.c.a(containerView!!.findViewById<EmojiTextView>(ViewIds.receivedMessageText))
                val styleBuilder = f.c.a.a<TextView>()
                styleBuilder.a(R.style.MessageReceived)
                u.a(styleBuilder, 1)
                u.b(styleBuilder, 1)
                styleApplier.a(styleBuilder.a())
                containerView!!.findViewById<EmojiTextView>(ViewIds.receivedMessageText).setBackgroundResource(R.drawable.message_received_middle)
            }

            MessagesItem.MessagePosition.BOTTOM ->
            {
                val styleApplier = c0.c.a(containerView!!.findViewById<EmojiTextView>(ViewIds.receivedMessageText))
                val styleBuilder = f.c.a.a<TextView>()
                styleBuilder.a(R.style.MessageReceived)
                u.a(styleBuilder, 4)
                u.b(styleBuilder, 1)
                styleApplier.a(styleBuilder.a())
                containerView!!.findViewById<EmojiTextView>(ViewIds.receivedMessageText).setBackgroundResource(R.drawable.message_received_bottom)
            }
        }
    }
}
