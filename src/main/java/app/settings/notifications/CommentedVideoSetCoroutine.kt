/*
 * Applies the commented-video toggle by saving the flag through NotificationType.COMMENTED_VIDEO
 * first, then storing it in the view model's settings.
 */
package app.settings.notifications

import app.push.NotificationType

class CommentedVideoSetCoroutine(
    private val viewModel: NotificationsViewModel,
    private val enabled: Boolean,
) {
    suspend operator fun invoke() {
        NotificationType.COMMENTED_VIDEO.save(enabled)
        viewModel.notificationSettings.setCommentedVideo(enabled)
    }
}
