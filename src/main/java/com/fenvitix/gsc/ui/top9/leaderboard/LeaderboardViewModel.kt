package com.fenvitix.gsc.ui.top9.leaderboard

import android.app.Application
import app.base.BaseViewModel
import com.fenvitix.gsc.data.repository.Repository

/**
 * View model of one leaderboard list.
 */
class LeaderboardViewModel(
    val leaderboardTab: LeaderboardTab,
    application: Application,
    repository: Repository
) : BaseViewModel(application, repository)
