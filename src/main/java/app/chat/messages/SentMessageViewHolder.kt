package app.chat.messages

import android.text.format.DateUtils
import android.view.View
import android.widget.TextView
import androidx.emoji.widget.EmojiTextView
import app.di.ViewIds
import app.paging.recycler.BaseViewHolder
import com.gscworld.booyang.R
import d0.d0.u

class SentMessageViewHolder(val view : View) : BaseViewHolder<MessagesItem>(view)
{
    /**
     * Every branch resets both style and background, because recycled views would otherwise keep
     * the previous item's shape.
     */
    override fun bind(item : MessagesItem)
    {
        // Only SentMessage items are valid here, because the adapter maps them to this layout.
        check(item is MessagesItem.SentMessage) { "invalid type" }

        containerView!!.findViewById<EmojiTextView>(ViewIds.sentMessageText).text = item.message.text
        containerView!!.findViewById<TextView>(ViewIds.messageTime).text = DateUtils.formatDateTime(view.context, item.message.date.time, DateUtils.FORMAT_SHOW_TIME)
        // Styles the bubble according to the message's place in its group
        when (item.position)
        {
            // A single sent bubble uses the MessageSent style with the fully rounded default
            // background.
            MessagesItem.MessagePosition.SINGLE ->
            {
                val styleApplier = c0.c.a(containerView!!.findViewById<EmojiTextView>(ViewIds.sentMessageText))
                val styleBuilder = f.c.a.a<TextView>()
                styleBuilder.a(R.style.MessageSent)
                styleApplier.a(styleBuilder.a())
                containerView!!.findViewById<EmojiTextView>(ViewIds.sentMessageText).setBackgroundResource(R.drawable.rounded_background_default)
            }

            // The values 1 and 4 here are reversed to 4 and 1 in BOTTOM, so the two ends of a
            // group mirror each other.
            MessagesItem.MessagePosition.TOP -> { val styleApplier = c0.c.a(containerView!!.findViewById<EmojiTextView>(ViewIds.sentMessageText))
                val styleBuilder = f.c.a.a<TextView>()
                styleBuilder.a(R.style.MessageSent)
                u.a(styleBuilder, 1)
                u.b(styleBuilder, 4)
                styleApplier.a(styleBuilder.a())
                containerView!!.findViewById<EmojiTextView>(ViewIds.sentMessageText).setBackgroundResource(R.drawable.message_sent_top) }

            // Middle bubbles pass 1 to both calls, like the received middle case.
            MessagesItem.MessagePosition.MIDDLE ->
            {
                val styleApplier = c0.c.a(containerView!!.findViewById<EmojiTextView>(ViewIds.sentMessageText))
                val styleBuilder = f.c.a.a<TextView>()
                styleBuilder.a(R.style.MessageSent)
                u.a(styleBuilder, 1)
                u.b(styleBuilder, 1)
                styleApplier.a(styleBuilder.a())
                containerView!!.findViewById<EmojiTextView>(ViewIds.sentMessageText).setBackgroundResource(R.drawable.message_sent_middle)
            }

            MessagesItem.MessagePosition.BOTTOM ->
            {
                val styleApplier = c0.c.a(containerView!!.findViewById<EmojiTextView>(ViewIds.sentMessageText))
                val styleBuilder = f.c.a.a<TextView>()
                styleBuilder.a(R.style.MessageSent)
                u.a(styleBuilder, 4)
                u.b(styleBuilder, 1)
                styleApplier.a(styleBuilder.a())
                containerView!!.findViewById<EmojiTextView>(ViewIds.sentMessageText).setBackgroundResource(R.drawable.message_sent_bottom)
            }
        }
    }
}
