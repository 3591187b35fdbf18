/*
 * Applies the top-leaderboard toggle by saving through NotificationType.TOP_LEADERBOARD first,
 * then recording it in the view model's settings.
 */
package app.settings.notifications

import app.push.NotificationType

class TopLeaderboardSetCoroutine(
    private val viewModel: NotificationsViewModel,
    private val enabled: Boolean,
) {
    suspend operator fun invoke() {
        NotificationType.TOP_LEADERBOARD.save(enabled)
        viewModel.notificationSettings.setTopLeaderboard(enabled)
    }
}
