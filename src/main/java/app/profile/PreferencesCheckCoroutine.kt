/*
 * Fills in notification settings that have no stored value yet. Each setting still null is turned
 * on when its NotificationType reports enabled, and stored values are left untouched. The two
 * favorites settings are checked through their preference keys instead of their properties.
 */
package app.profile

import app.push.NotificationType
import com.fenvitix.gsc.data.repository.Repository

internal suspend fun checkPreferencesSettings(repository: Repository){
    with(repository.settings){
        val settings = this@with

        // The elvis runs let only when the property is null, so a stored false stays false. A
        // disabled type leaves the property null.
        chatRequest?: let {
            if(NotificationType.CHAT_REQUEST.isEnabled())
                settings.chatRequest = true
        }

        newMessages?: let {
            if(NotificationType.NEW_MESSAGES.isEnabled())
                settings.newMessages = true
        }

        videoAddedToTopList?: let {
            if(NotificationType.VIDEO_ADDED_TO_TOP_LIST.isEnabled())
                settings.videoAddedToTopList = true
        }

        commentedVideo?: let {
            if(NotificationType.COMMENTED_VIDEO.isEnabled())
                settings.commentedVideo = true
        }

        topLeaderboard?: let {
            if(NotificationType.TOP_LEADERBOARD.isEnabled())
                settings.topLeaderboard = true
        }


        // Only set when favorites_video is not stored yet
        preferences.getTypedPreference<Boolean>("favorites_video")?: let {
            if(NotificationType.FAVORITES_MY_VIDEO.isEnabled())
                settings.favoritesMyVideo = true
        }

        // Only set when favorites_one_of_them is not stored yet
        preferences.getTypedPreference<Boolean>("favorites_one_of_them")?: let {
            if(NotificationType.FAVORITES_I_AM_ONE.isEnabled())
                settings.favoritesIAmOne = true
        }
    }
}
