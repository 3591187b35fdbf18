package app.ui.favorites.directions

import android.app.Application
import app.base.BaseViewModel
import com.fenvitix.gsc.data.repository.Repository

/**
 * View model of the favourites navigation.
 */
class FavoriteDirectionsViewModel(
    application: Application,
    repository: Repository
) : BaseViewModel(application, repository)
