/*
 * Loads one tab's chats page by page from the chat search, filtered with the tab's name as the
 * state, and wraps each chat as a ChatConnection. Accept and decline call the repository and
 * reload the list after a successful response; accept also posts a ShowChatTab event through
 * eventBus. Subscriptions are held in disposables and dropped when the model is cleared.
 */
package com.fenvitix.gsc.ui.connections.tab

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.BasePagingViewModel
import app.paging.PagingSource
import app.remote.api.ApiResponse
import app.ui.helper.Event
import com.fenvitix.gsc.data.repository.Repository
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * View model of one tab of the connections screen: the user's chats in that state, newest first,
 * and the answers to a request: accept, decline.
 */
class ChatTabViewModel(
    val chatTab: ChatTab,
    application: Application,
    repository: Repository
) : BasePagingViewModel<ChatConnection>(application, repository) {

    private val _eventBus = MutableLiveData<Event<ChatTabViewEffects>>()
    val eventBus: LiveData<Event<ChatTabViewEffects>> = _eventBus

    private val disposables = CompositeDisposable()

    /**
     * Runs after the fields declared above it are set, so the first load starts as soon as the
     * model is created.
     */
    init {
        initialLoad()
    }

    override fun createPagingSource() = PagingSource.Builder<ChatConnection>().apply {
        source = this@ChatTabViewModel
        pageSize = 20
    }.build()

    override fun loadInitialData() = PagingSource.InitialResult<ChatConnection>()

    override fun loadRange(page: Int, loadedCount: Int, pageSize: Int): PagingSource.RangeResult<ChatConnection> {
        // Example: the sent-requests tab searches state==CONNECTION_REQUEST_SENT, most recently
        // updated first. execute runs on the calling thread.
        val response = repository.api.searchChats("state==${chatTab.name}", "updated,desc", page, pageSize).execute()
        // A missing body gives an empty page and a null total; the error is passed on as it is.
        return PagingSource.RangeResult(
            response.body?.content.orEmpty().map { ChatConnection(it, chatTab) }, response.body?.totalElements, response.error
        )
    }

    /** An accepted request moves to the messages tab. */
    fun accept(connection: ChatConnection) = act(repository.accept(connection.chat.id), ChatTab.CONNECTIONS)

    fun decline(connection: ChatConnection) = act(repository.decline(connection.chat.id), null)

    private fun act(call: Single<out ApiResponse<Unit>>, shownTab: ChatTab?) {
        // Results are observed on the main thread because LiveData's value may only be set there.
        // A failed call or an unsuccessful response changes nothing.
        disposables.add(call.observeOn(AndroidSchedulers.mainThread()).subscribe({ response ->
            if (response.isSuccessful) {
                reloadData()
                shownTab?.let { _eventBus.value = Event(ChatTabViewEffects.ShowChatTab(it)) }
            }
        }, {}))
    }

    /**
     * Disposing drops any response that arrives after the model is cleared.
     */
    override fun onCleared() = disposables.dispose()
}
