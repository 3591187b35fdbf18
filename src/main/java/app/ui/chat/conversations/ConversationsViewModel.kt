package app.ui.chat.conversations

import android.app.Application
import app.base.BaseViewModel
import com.fenvitix.gsc.data.repository.Repository

/**
 * View model of the conversations list.
 */
class ConversationsViewModel(
    application: Application,
    repository: Repository
) : BaseViewModel(application, repository)
