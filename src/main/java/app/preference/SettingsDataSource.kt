/*
 * Stores seven notification switches as Boolean preferences that stay null until first written.
 * Each switch can be read or written as a property, written through a setter, or observed through
 * a LivePreference built on one shared stream of changed keys. Writing null removes a key, which
 * makes the switch unset again.
 */
package app.preference

import android.content.Context
import android.content.SharedPreferences
import com.fenvitix.gsc.data.preferences.PreferencesManager
import io.reactivex.Observable

/**
 * Notification settings: each is unset until first stored, readable as a value and observable as a [LivePreference].
 */
class SettingsDataSource(context: Context) : PreferencesManager(context) {
    /**
     * Each subscriber registers its own change listener, which emits every changed key in this
     * preferences file. The listener is unregistered when that subscription is cancelled.
     */
    private val updates: Observable<String> = Observable.create { emitter ->
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key -> emitter.onNext(key) }
        preferences.registerOnSharedPreferenceChangeListener(listener)
        emitter.setCancellable { preferences.unregisterOnSharedPreferenceChangeListener(listener) }
    }

    /**
     * Every LivePreference gets the stream of all changed keys together with the key it watches.
     */
    private fun live(key: String) = LivePreference<Boolean>(updates, preferences, key)

    /**
     * Returns null while the key has never been stored or was removed.
     */
    private fun get(key: String): Boolean? = preferences.getTypedPreference(key)

    /**
     * Null removes the key instead of storing false. apply() writes in the background without
     * reporting failure.
     */
    private fun set(key: String, value: Boolean?) = preferences.edit().apply {
        if (value == null) remove(key) else putBoolean(key, value)
    }.apply()

    var chatRequest: Boolean?
        get() = get(CHAT_REQUEST)
        set(value) = set(CHAT_REQUEST, value)
    var newMessages: Boolean?
        get() = get(NEW_MESSAGES)
        set(value) = set(NEW_MESSAGES, value)
    var videoAddedToTopList: Boolean?
        get() = get(VIDEO_ADDED_TO_TOP_LIST)
        set(value) = set(VIDEO_ADDED_TO_TOP_LIST, value)
    var commentedVideo: Boolean?
        get() = get(COMMENTED_VIDEO)
        set(value) = set(COMMENTED_VIDEO, value)
    var topLeaderboard: Boolean?
        get() = get(TOP_LEADERBOARD)
        set(value) = set(TOP_LEADERBOARD, value)
    var favoritesMyVideo: Boolean?
        get() = get(FAVORITES_MY_VIDEO)
        set(value) = set(FAVORITES_MY_VIDEO, value)
    var favoritesIAmOne: Boolean?
        get() = get(FAVORITES_I_AM_ONE)
        set(value) = set(FAVORITES_I_AM_ONE, value)

    /**
     * These do the same as assigning the property, but they can never clear a switch.
     */
    fun setMessageRequest(enabled: Boolean) = set(CHAT_REQUEST, enabled)
    fun setNewMessage(enabled: Boolean) = set(NEW_MESSAGES, enabled)
    fun setTopNineVideoAdded(enabled: Boolean) = set(VIDEO_ADDED_TO_TOP_LIST, enabled)
    fun setCommentedVideo(enabled: Boolean) = set(COMMENTED_VIDEO, enabled)
    fun setTopLeaderboard(enabled: Boolean) = set(TOP_LEADERBOARD, enabled)
    fun setFavoritesMyVideo(enabled: Boolean) = set(FAVORITES_MY_VIDEO, enabled)
    fun setFavoritesIAmOneOfThem(enabled: Boolean) = set(FAVORITES_I_AM_ONE, enabled)

    val newMessage = live(NEW_MESSAGES)
    val chatRequestLiveData = live(CHAT_REQUEST)
    val topNineVideoAdded = live(VIDEO_ADDED_TO_TOP_LIST)
    val newVideoComment = live(COMMENTED_VIDEO)
    val topLeaderboardLiveData = live(TOP_LEADERBOARD)
    val favoritesMyVideoIsFav = live(FAVORITES_MY_VIDEO)
    val favoritesOneOfThem = live(FAVORITES_I_AM_ONE)

    private companion object {
        // These keys are separate from NotificationType's push_ keys and file. Renaming one leaves
        // values stored under the old key unread.
        const val CHAT_REQUEST = "chat_request"
        const val NEW_MESSAGES = "new_messages"
        const val VIDEO_ADDED_TO_TOP_LIST = "video_added_to_top_list"
        const val COMMENTED_VIDEO = "commented_video"
        const val TOP_LEADERBOARD = "top_leaderboard"
        const val FAVORITES_MY_VIDEO = "favorites_video"
        const val FAVORITES_I_AM_ONE = "favorites_one_of_them"
    }
}
