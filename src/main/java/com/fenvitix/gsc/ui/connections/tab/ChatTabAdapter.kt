package com.fenvitix.gsc.ui.connections.tab

import android.text.format.DateUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.paging.recycler.BaseViewHolder
import app.paging.recycler.PagingAdapter
import com.fenvitix.gsc.utils.inflate
import com.fenvitix.gsc.utils.setTextOrHide
import com.fenvitix.gsc.utils.show
import com.gscworld.booyang.R

/**
 * The chats of one tab: the other user, the last message and its time, and a received request's answers: accept,
 * decline. A connection opens its conversation.
 */
class ChatTabAdapter(private val listener: ChatTabClickListener) : PagingAdapter<ChatConnection>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ChatViewHolder(parent.inflate(R.layout.item_chat_connection))

    inner class ChatViewHolder(view: View) : BaseViewHolder<ChatConnection>(view) {
        override fun bind(item: ChatConnection) {
            val chat = item.chat
            containerView.findViewById<TextView>(R.id.chatName).text = chat.user.name
            // With no last message both the text and the time are hidden.
            containerView.findViewById<TextView>(R.id.chatActiveText).setTextOrHide(chat.lastMessage?.text)
            containerView.findViewById<TextView>(R.id.chatActiveTime).setTextOrHide(chat.lastMessage?.let {
                // FORMAT_SHOW_TIME alone gives the time of day with no date, so an older message
                // shows only its hour.
                DateUtils.formatDateTime(context, it.date.time, DateUtils.FORMAT_SHOW_TIME)
            })
            val received = item.tab == ChatTab.CONNECTION_REQUEST_RECEIVED
            containerView.findViewById<View>(R.id.chatAccept).apply {
                // Listeners are set on every row because rows are reused, but only the received
                // tab shows and so reaches these buttons.
                show(received)
                setOnClickListener { listener.onAccept(item) }
            }
            containerView.findViewById<View>(R.id.chatDecline).apply {
                show(received)
                setOnClickListener { listener.onDecline(item) }
            }
            // Every row takes clicks. The listener ignores rows that are not connections.
            containerView.setOnClickListener { listener.onChatClick(item) }
        }
    }
}
