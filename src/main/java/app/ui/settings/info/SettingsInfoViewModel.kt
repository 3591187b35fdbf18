package app.ui.settings.info

import android.app.Application
import app.base.BaseViewModel
import app.settings.menu.SettingsMenuItem
import com.fenvitix.gsc.data.repository.Repository
import com.gscworld.booyang.R

/**
 * View model of a settings information page; [type] names its menu entry (PRIVACY or TERMS).
 */
class SettingsInfoViewModel(
    application: Application,
    val type: String,
    repository: Repository
) : BaseViewModel(application, repository) {

    /**
     * valueOf throws IllegalArgumentException when type is not a SettingsMenuItem name.
     */
    val title: Int get() = SettingsMenuItem.valueOf(type).titleResId

    /**
     * Any type other than PRIVACY, including an unknown one, gets the terms text.
     */
    val text: Int get() = if (type == SettingsMenuItem.PRIVACY.name) R.string.settings_privacy_text else R.string.settings_terms_text
}
