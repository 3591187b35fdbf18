/*
 * Applies the favorites-my-video toggle by saving through NotificationType.FAVORITES_MY_VIDEO
 * first, then recording it in the view model's settings.
 */
package app.settings.notifications

import app.push.NotificationType

class FavoritesMyVideoSetCoroutine(
    private val viewModel: NotificationsViewModel,
    private val enabled: Boolean,
) {
    suspend operator fun invoke() {
        NotificationType.FAVORITES_MY_VIDEO.save(enabled)
        viewModel.notificationSettings.setFavoritesMyVideo(enabled)
    }
}
