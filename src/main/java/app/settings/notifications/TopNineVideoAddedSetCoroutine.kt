/*
 * Applies the top-nine toggle by saving the flag via NotificationType.VIDEO_ADDED_TO_TOP_LIST,
 * then storing it in the view model's settings.
 */
package app.settings.notifications

import app.push.NotificationType

class TopNineVideoAddedSetCoroutine(
    private val viewModel: NotificationsViewModel,
    private val enabled: Boolean,
) {
    suspend operator fun invoke() {
        NotificationType.VIDEO_ADDED_TO_TOP_LIST.save(enabled)
        viewModel.notificationSettings.setTopNineVideoAdded(enabled)
    }
}
