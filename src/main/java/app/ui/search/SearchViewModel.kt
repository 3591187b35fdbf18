package app.ui.search

import android.app.Application
import app.base.BaseViewModel
import com.fenvitix.gsc.data.repository.Repository

/**
 * View model of search.
 */
class SearchViewModel(
    application: Application,
    repository: Repository
) : BaseViewModel(application, repository)
