package com.fenvitix.gsc.ui.login

import android.app.Application
import app.base.BaseViewModel
import app.login.UserDisabledLiveData
import com.fenvitix.gsc.data.repository.Repository

/**
 * View model of the sign-in screens.
 */
class LoginViewModel(application: Application, repository: Repository) : BaseViewModel(application, repository) {

    /**
     * An event each time the signed-in account is found disabled.
     */
    val userDisabledEvent = UserDisabledLiveData(application)
}
