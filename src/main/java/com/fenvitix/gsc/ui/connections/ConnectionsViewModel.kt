package com.fenvitix.gsc.ui.connections

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.ui.helper.Event
import com.fenvitix.gsc.data.model.ProfileResponse
import com.fenvitix.gsc.data.repository.Repository
import com.fenvitix.gsc.ui.connections.tab.ChatTab

/**
 * View model of the connections screen: the signed-in user's profile, and the tab that a tab's
 * action concerns, which that tab reloads.
 */
class ConnectionsViewModel(
    application: Application,
    repository: Repository
) : BaseViewModel(application, repository) {

    /**
     * The session's own live data, so this shows what the session holds.
     */
    val profile: LiveData<ProfileResponse?> = repository.session.profileLiveData

    /**
     * A tab posts here the tab it wants reloaded.
     */
    val chatTabEvent = MutableLiveData<Event<ChatTab>>()

    /**
     * The same object exposed read-only, so what is posted to chatTabEvent is seen here.
     */
    val chatTabRefreshEvent: LiveData<Event<ChatTab>> = chatTabEvent
}
