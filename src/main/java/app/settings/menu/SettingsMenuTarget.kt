package app.settings.menu

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import app.di.MainNavDirections
import com.fenvitix.gsc.data.model.ReportType
import com.fenvitix.gsc.ui.settings.report.ReportParams
import com.gscworld.booyang.R

/**
 * Where an entry of the settings menu leads, for the drawer and the settings screen alike (the actions are global):
 * [uid] is the signed-in user's. LOGOUT leads nowhere: it signs out.
 */
fun SettingsMenuItem.directions(uid: String?): NavDirections? = when (this) {
    // The when must list every entry, so a new entry needs a target here. Without a uid, My
    // profile leads nowhere, like LOGOUT.
    SettingsMenuItem.MY_PROFILE -> uid?.let { MainNavDirections.toProfile(it, true) }
    SettingsMenuItem.PUSH_NOTIFICATIONS -> action(R.id.settingsToNotifications)
    // The info screen tells privacy from terms by the entry's name, passed as "type".
    SettingsMenuItem.PRIVACY, SettingsMenuItem.TERMS -> action(R.id.settingsToInfo, "type" to name)
    SettingsMenuItem.REPORT -> action(R.id.settingsToReport, "params" to ReportParams(ReportType.APPLICATION))
    SettingsMenuItem.PASSWORD -> action(R.id.toPasswordChange)
    SettingsMenuItem.LOGOUT -> null
}

/**
 * Directions from a raw action id: navigating throws unless the action is reachable from the
 * current destination.
 */
private fun action(id: Int, vararg arguments: Pair<String, Any?>) = object : NavDirections {
    override fun getActionId() = id
    override fun getArguments() = bundleOf(*arguments)
}
