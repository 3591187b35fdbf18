package com.fenvitix.gsc.ui.connections.tab

import android.app.Application
import app.base.BaseViewModel
import com.fenvitix.gsc.data.repository.Repository

/**
 * View model of one tab of the connections screen.
 */
class ChatTabViewModel(
    val chatTab: ChatTab,
    application: Application,
    repository: Repository
) : BaseViewModel(application, repository)
