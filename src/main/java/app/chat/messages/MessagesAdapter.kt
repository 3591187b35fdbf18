/*
 * Feeds pages of MessagesItem into a RecyclerView, choosing one of three layouts per item and the
 * matching view holder to bind it. getItemViewType returns the layout resource itself, which
 * onCreateViewHolder both switches on and inflates, so the two methods must agree on the same
 * three layouts. ChatItemDiffCallback lets the paging base class work out which rows changed
 * between lists by comparing subclass, id and the state each row shows.
 */
package app.chat.messages

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import app.paging.recycler.BaseViewHolder
import app.paging.recycler.PagingAdapter
import com.gscworld.booyang.R
import com.fenvitix.gsc.utils.inflate

class MessagesAdapter : PagingAdapter<MessagesItem>(ChatItemDiffCallback)
{
    override fun getItemViewType(position : Int) : Int
    {
        // The when over the sealed class is exhaustive, so adding an item subclass will not
        // compile until it gets a layout here.
        return when (get(position))
        {
            is MessagesItem.SentMessage     -> R.layout.item_message_sent
            is MessagesItem.ReceivedMessage -> R.layout.item_message_received
            is MessagesItem.MessageDate     -> R.layout.item_message_date
        }
    }

    /**
     * The id comes straight from the item, with sent, received and date items sharing one id
     * space.
     */
    override fun getItemId(position : Int) : Long
    {
        return when (val item = get(position))
        {
            is MessagesItem.SentMessage     -> item.id
            is MessagesItem.ReceivedMessage -> item.id
            is MessagesItem.MessageDate     -> item.id
        }
    }

    override fun onCreateViewHolder(parent : ViewGroup, viewType : Int) : BaseViewHolder<MessagesItem>
    {
        // Any view type other than the three layouts throws, which can only happen if
        // getItemViewType returns something this method does not handle.
        return when (viewType)
        {
            R.layout.item_message_sent     -> SentMessageViewHolder(parent.inflate(viewType))
            R.layout.item_message_received -> ReceivedMessageViewHolder(parent.inflate(viewType))
            R.layout.item_message_date     -> DateHeaderViewHolder(parent.inflate(viewType))
            else                           -> error("unknown view type")
        }
    }

    object ChatItemDiffCallback : DiffUtil.ItemCallback<MessagesItem>()
    {
        /**
         * Items match only when they are the same subclass with equal ids, so a sent and a
         * received item with the same id are still treated as different rows.
         */
        override fun areItemsTheSame(oldItem : MessagesItem, newItem : MessagesItem) : Boolean
        {
            return when
            {
                oldItem is MessagesItem.SentMessage     && newItem is MessagesItem.SentMessage     ->
                {
                    oldItem.id == newItem.id
                }

                oldItem is MessagesItem.ReceivedMessage && newItem is MessagesItem.ReceivedMessage ->
                {
                    oldItem.id == newItem.id
                }

                oldItem is MessagesItem.MessageDate     && newItem is MessagesItem.MessageDate     ->
                {
                    oldItem.id == newItem.id
                }

                else                                                                               ->
                {
                    false
                }
            }
        }

        /**
         * Message rows compare only their group position, not text or date: a message whose
         * position changes from SINGLE to TOP is rebound to restyle its bubble, while any other
         * change to a same-id message is reported as unchanged. Date headers compare their Date.
         */
        override fun areContentsTheSame(oldItem : MessagesItem, newItem : MessagesItem) : Boolean
        {
            return when
            {
                oldItem is MessagesItem.SentMessage     && newItem is MessagesItem.SentMessage     ->
                {
                    oldItem.position == newItem.position
                }

                oldItem is MessagesItem.ReceivedMessage && newItem is MessagesItem.ReceivedMessage ->
                {
                    oldItem.position == newItem.position
                }

                oldItem is MessagesItem.MessageDate     && newItem is MessagesItem.MessageDate     ->
                {
                    oldItem.date == newItem.date
                }

                else                                                                               ->
                {
                    false
                }
            }
        }
    }
}
