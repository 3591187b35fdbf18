package app.events.detail

import android.app.Application
import app.base.BaseViewModel
import com.fenvitix.gsc.data.repository.Repository

/** The view model of an event's detail, as EventDetailViewModelFactory builds it. */
class EventDetailViewModel(application: Application, repository: Repository) :
    BaseViewModel(application, repository)
