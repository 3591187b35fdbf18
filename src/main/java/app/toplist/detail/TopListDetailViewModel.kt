package app.toplist.detail

import android.app.Application
import app.base.BaseViewModel
import com.fenvitix.gsc.data.repository.Repository

/**
 * View model of one entry of a user's Top-9 list.
 */
class TopListDetailViewModel(
    val id: Int,
    application: Application,
    repository: Repository
) : BaseViewModel(application, repository)
