package app.push

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * The kinds of push notification; each one can be switched off on this device.
 */
enum class NotificationType(private val key: String) : KoinComponent {
    CHAT_REQUEST("push_chat_request"),
    NEW_MESSAGES("push_new_messages"),
    VIDEO_ADDED_TO_TOP_LIST("push_video_added_to_top_list"),
    COMMENTED_VIDEO("push_commented_video"),
    TOP_LEADERBOARD("push_top_leaderboard"),
    FAVORITES_MY_VIDEO("push_favorites_my_video"),
    FAVORITES_I_AM_ONE("push_favorites_i_am_one");

    /**
     * Resolved from Koin on every access.
     */
    private val context: Context get() = get()

    /**
     * A separate preference file. Each entry's key defaults to on until saved.
     */
    private val preferences get() = context.getSharedPreferences("push_types", Context.MODE_PRIVATE)

    /**
     * On until switched off, and only while the app may post notifications at all.
     */
    fun isEnabled(): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled() && preferences.getBoolean(key, true)

    /**
     * Suspends until the switch is written to disk, running the synchronous commit on the IO
     * dispatcher.
     */
    suspend fun save(enabled: Boolean) {
        withContext(Dispatchers.IO) { preferences.edit().putBoolean(key, enabled).commit() }
    }
}
