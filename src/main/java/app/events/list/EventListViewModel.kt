package app.events.list

import android.app.Application
import app.base.BaseViewModel
import com.fenvitix.gsc.data.repository.Repository

/** The view model of the event list, as EventListViewModelFactory builds it. */
class EventListViewModel(application: Application, repository: Repository) :
    BaseViewModel(application, repository)
