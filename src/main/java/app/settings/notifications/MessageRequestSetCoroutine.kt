/*
 * Applies the message-request toggle by saving the flag via NotificationType.CHAT_REQUEST, then
 * storing it in the view model's settings data source.
 */
package app.settings.notifications

import app.push.NotificationType

class MessageRequestSetCoroutine(
    private val viewModel: NotificationsViewModel,
    private val enabled: Boolean,
) {
    suspend operator fun invoke() {
        NotificationType.CHAT_REQUEST.save(enabled)
        viewModel.notificationSettings.setMessageRequest(enabled)
    }
}
