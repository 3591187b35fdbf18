/*
 * Applies the new-message toggle by saving through NotificationType.NEW_MESSAGES first, then
 * writing the value into the view model's settings data source.
 */
package app.settings.notifications

import app.push.NotificationType

class NewMessageSetCoroutine(
    private val viewModel: NotificationsViewModel,
    private val enabled: Boolean,
) {
    suspend operator fun invoke() {
        NotificationType.NEW_MESSAGES.save(enabled)
        viewModel.notificationSettings.setNewMessage(enabled)
    }
}
