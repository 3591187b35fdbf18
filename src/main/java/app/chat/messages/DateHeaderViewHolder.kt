/*
 * Binds a date separator row, labelling a MessageDate item as today, yesterday or a date formatted
 * for the device locale.
 */
package app.chat.messages

import android.text.format.DateUtils
import android.view.View
import android.widget.TextView
import app.di.ViewIds
import app.paging.recycler.BaseViewHolder
import com.gscworld.booyang.R
import java.util.Calendar

class DateHeaderViewHolder(view : View) : BaseViewHolder<MessagesItem>(view)
{
    override fun bind(item : MessagesItem)
    {
        // Only MessageDate items may reach this holder; any other item throws
        // IllegalStateException.
        check(item is MessagesItem.MessageDate) { "invalid type" }
        val messageDate = containerView.findViewById<TextView>(ViewIds.messageDate)
        val date        = item.date
        val description = when
        {
            DateUtils.isToday(date.time) -> context.getString(R.string.date_today)
            else                         ->
            {
                // Stepping today's calendar back one day handles year boundaries: on the first day
                // of a year it lands in the previous year, which is why both YEAR and DAY_OF_YEAR
                // are compared.
                val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -1) }
                val compare   = Calendar.getInstance().apply()
                {
                    time = date
                }

                when
                {
                    // Older dates, and dates after today, fall through to a date-only format with
                    // no time.
                    yesterday[Calendar.YEAR] == compare[Calendar.YEAR] && yesterday[Calendar.DAY_OF_YEAR] == compare[Calendar.DAY_OF_YEAR] -> context.getString(R.string.date_yesterday)
                    else                                                                                                                   -> DateUtils.formatDateTime(context, date.time, DateUtils.FORMAT_SHOW_DATE)
                }
            }
        }

        messageDate.text = description
    }
}
