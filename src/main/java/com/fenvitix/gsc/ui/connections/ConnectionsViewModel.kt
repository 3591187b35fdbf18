package com.fenvitix.gsc.ui.connections

import android.app.Application
import app.base.BaseViewModel
import com.fenvitix.gsc.data.repository.Repository

/**
 * View model of the connections screen.
 */
class ConnectionsViewModel(
    application: Application,
    repository: Repository
) : BaseViewModel(application, repository)
