/*
 * Enumerates the settings menu entries, each constant holding the string resource ID from R.string
 * that supplies its title.
 */
package app.settings.menu

import com.gscworld.booyang.R

enum class SettingsMenuItem(val titleResId: Int) {
    MY_PROFILE(R.string.navigation_profile),
    PUSH_NOTIFICATIONS(R.string.navigation_push_notifications),
    PRIVACY(R.string.navigation_privacy),
    TERMS(R.string.navigation_terms),
    REPORT(R.string.navigation_report_problem),
    PASSWORD(R.string.navigation_password),
    LOGOUT(R.string.navigation_logout),
}
