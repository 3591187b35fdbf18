/*
 * Applies the favorites toggle by saving the flag via NotificationType.FAVORITES_I_AM_ONE, then
 * writing the same value into the view model's settings.
 */
package app.settings.notifications

import app.push.NotificationType

class FavoritesIAmOneOfThemSetCoroutine(
    private val viewModel: NotificationsViewModel,
    private val enabled: Boolean,
) {
    suspend operator fun invoke() {
        NotificationType.FAVORITES_I_AM_ONE.save(enabled)
        viewModel.notificationSettings.setFavoritesIAmOneOfThem(enabled)
    }
}
