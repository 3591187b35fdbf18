/*
 * Backs a single chat screen with paged history and live socket traffic. Pages come from the
 * chat-history API, newest message first, and are turned into message items with grouping
 * positions and day headers. New messages from the socket, and messages the user sends, go in at
 * index 0 of the loaded data through manualUpdate. Each socket reconnect refreshes the paging.
 * Read receipts go out when the first load runs and when a message for this chat arrives.
 */
package app.chat.messages

import android.app.Application
import android.text.format.DateUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.BasePagingViewModel
import app.remote.api.SocketApi
import app.ui.helper.Event
import com.fenvitix.gsc.data.handler.SocketHandler
import com.fenvitix.gsc.data.model.MessageItem
import com.fenvitix.gsc.data.model.MessageSocket
import com.fenvitix.gsc.data.model.ReadConversationMessage
import com.fenvitix.gsc.data.repository.Repository
import com.fenvitix.gsc.utils.ViewUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.paging.PagingSource
import timber.log.Timber
import websocket.ConnectionState
import java.text.SimpleDateFormat
import java.util.Date
import com.gscworld.booyang.R

class MessagesViewModel(
        private val chatId: Int,
        private val userUid: String,
        app: Application,
        repository: Repository,
        private val service: SocketApi,
        socketHandler: SocketHandler
) :
        BasePagingViewModel<MessagesItem>(app, repository) {

    /**
     * One-shot effects for the view, wrapped in Event.
     */
    private val _viewEffects: MutableLiveData<Event<ChatEvents>> = MutableLiveData()
    val viewEffects: LiveData<Event<ChatEvents>> = _viewEffects

    /**
     * Uses the default locale date style, so two dates fall on the same day exactly when their
     * formatted strings match.
     */
    private val dateFormatter = SimpleDateFormat.getDateInstance()

    /**
     * Subscribes when the view model is built and runs on the main thread, so changes to the
     * loaded list happen there. The subscription is disposed in onCleared.
     */
    private val disposable = socketHandler.processor
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ event ->
                when (event) {
                    is SocketHandler.SocketEvent.State -> {
                        when (event.state) {
                            is ConnectionState.Connected -> {
                                // Reloads the pages so messages that arrived while disconnected
                                // are shown.
                                refresh()
                            }
                            is ConnectionState.Disconnected -> {

                            }
                        }
                    }
                    is SocketHandler.SocketEvent.MessageReceived -> {
                        if (event.message.chatId == chatId) {
                            // Index 0 holds the newest item. A socket message with the same date
                            // as the newest received message is treated as already shown and
                            // skipped.
                            val lastReceivedMessage = pagingSource.getLoadedData().firstOrNull()
                            val lastMessageDate = if (lastReceivedMessage is MessagesItem.ReceivedMessage) {
                                lastReceivedMessage.message.date
                            } else {
                                null
                            }
                            if (lastMessageDate != event.message.date) {
                                val newMessage = ViewUtils.toMessage(MessageItem(date = event.message.date!!, text = event.message.text, messageStatus = "RECEIVED"))
                                // The item id is a hash of the text, so two messages with the same
                                // text share an id.
                                val item = MessagesItem.ReceivedMessage(hashString64Bit(newMessage.text), newMessage, MessagesItem.MessagePosition.TOP)
                                val userId = currentUser()?.uid!!
                                service.sendReadReceipt(ReadConversationMessage(chatId, userId))
                                val newList = pagingSource.getLoadedData()
                                newList.add(0, item)
                                pagingSource.manualUpdate(newList)
                            }
                        }
                    }
                }
            }, { Timber.e(it) })

    /**
     * Sends [text] to the other user over the socket and shows it at the newest end; a message the socket does not
     * take is reported instead.
     */
    fun sendMessage(text: String) {
        val date = Date()
        // A send the socket refuses adds nothing to the list and only shows the error.
        if (!service.sendSocketMessage(MessageSocket(chatId, receiverUid = userUid, date = date, text = text))) {
            _viewEffects.value = Event(ChatEvents.ShowErrorMessage(R.string.chat_message_not_sent))
            return
        }
        val newList = pagingSource.getLoadedData()
        newList.add(0, MessagesItem.SentMessage(hashString64Bit(text), Message(date, text, Message.Type.SENT), MessagesItem.MessagePosition.TOP))
        pagingSource.manualUpdate(newList)
    }

    override fun onCleared() {
        disposable.dispose()
    }

    override fun createPagingSource() = PagingSource.Builder(this)
            .apply {
                // Placeholders and a page size of 20 give loadRange a pageSize of 20.
                enablePlaceholders = true
                pageSize = 20
            }
            .build()

    /**
     * No items come from the first load. The first page comes from loadRange.
     */
    override fun loadInitialData(): PagingSource.InitialResult<MessagesItem> {
        val userId = currentUser()?.uid!!
        service.sendReadReceipt(ReadConversationMessage(chatId, userId))
        return PagingSource.InitialResult()
    }

    override fun loadRange(page: Int, offset: Int, pageSize: Int): PagingSource.RangeResult<MessagesItem> {
        // The offset is counted in pages, so page 2 with pageSize 20 asks for messages 40 to 59.
        val resource = repository.api.getChatHistory(chatId = chatId, offset = page * pageSize, limit = pageSize)
        // With total 45 or 60 and pageSize 20, page 2 is the end (it holds messages 41 to 45 or 60);
        // a missing body never counts as the end.
        val pageEnd = resource.body?.totalElements?.let { (page + 1) * pageSize >= it } == true
        // A missing body gives an empty page.
        val messageHistory = resource.body?.content?.map { ViewUtils.toMessage(it) }.orEmpty()

        val items = mutableListOf<MessagesItem>()

        // Index + 1 is the older neighbour. For three SENT messages within one minute at indices
        // 0, 1 and 2, index 0 is BOTTOM, index 1 is MIDDLE and index 2 is TOP. A lone message, or
        // one whose neighbours are more than a minute apart or of the other type, is SINGLE.
        messageHistory.withIndex().forEach { (index, message) ->
            // neighbours more than a minute apart are not grouped with this message
            val after = messageHistory.getOrNull(index + 1)?.takeIf { message.date.time - it.date.time <= DateUtils.MINUTE_IN_MILLIS }
            val previous = messageHistory.getOrNull(index - 1)?.takeIf { it.date.time - message.date.time <= DateUtils.MINUTE_IN_MILLIS }
            val position = when {
                after?.type != message.type && previous?.type == message.type -> MessagesItem.MessagePosition.TOP
                after?.type == message.type && previous?.type == message.type -> MessagesItem.MessagePosition.MIDDLE
                after?.type == message.type && previous?.type != message.type -> MessagesItem.MessagePosition.BOTTOM
                else -> MessagesItem.MessagePosition.SINGLE
            }
            when (message.type) {
                Message.Type.SENT -> {
                    items.add(MessagesItem.SentMessage(hashString64Bit(message.text), message, position))
                }
                Message.Type.RECEIVED -> {
                    items.add(MessagesItem.ReceivedMessage(hashString64Bit(message.text), message, position))
                }
            }
            // A date item follows the oldest message of each day. For the last message on the
            // page, one is added only at the end of the history, because the next page may go on
            // with the same day.
            val next = messageHistory.getOrNull(index + 1)
            val shouldShowDate = if (next == null) {
                pageEnd
            } else {
                dateFormatter.format(message.date) != dateFormatter.format(next.date)
            }
            if (shouldShowDate) {
                items.add(MessagesItem.MessageDate(message.date.time, message.date))
            }
        }

        // The page also passes on the reported total and any error from the request.
        return PagingSource.RangeResult(items, resource.body?.totalElements, resource.error)
    }

    /**
     * Returns 0 for null. Otherwise it folds each character in with xor and then multiplies by the
     * prime. The Long overflow wraps, so the result is always a 64-bit value.
     */
    private fun hashString64Bit(str: CharSequence?): Long {
        if (str == null) {
            return 0L
        }
        val prime = 1099511628211
        // hash = offset_basis
        var hash: Long = -3750763034362895579
        for (char in str) {
            // hash = hash ^ value
            hash = hash xor char.toLong()
            // hash = hash * prime
            hash *= prime
        }
        return hash
    }
}
