/*
 * Lets the user toggle seven notification preferences, each switch wired to one setter and one
 * LiveData on NotificationsViewModel. modifyViews enables switches by profile type and installs
 * click listeners, while createObservers binds the stored values back to the switches. Every
 * toggle is a round trip: the click locks the switch and sends its new checked state, and only the
 * matching observer's emission sets the final state and unlocks it.
 */
package com.fenvitix.gsc.ui.settings.notifications

import android.view.View
import com.gscworld.booyang.R
import com.fenvitix.gsc.data.model.ProfileType.COMPETITOR
import app.settings.notifications.NotificationsViewModel
import com.fenvitix.gsc.ui.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_notifications.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class NotificationsFragment : BaseFragment() {

    /**
     * Koin supplies this view model; its profile decides which switches are enabled, and its
     * notificationSettings holds the values shown.
     */
    private val viewModel: NotificationsViewModel by viewModel()

    override fun initialize() {

    }

    override fun modifyViews(view: View) {
        newMessageSwitch.apply {
            // Six switches are enabled only for COMPETITOR profiles; a null profile compares
            // unequal, so those switches stay disabled.
            isEnabled = viewModel.profile?.type == COMPETITOR
        }
        chatRequestSwitch.apply {
            isEnabled = viewModel.profile?.type == COMPETITOR
        }
        topNineVideoAddedSwitch.apply {
            isEnabled = viewModel.profile?.type == COMPETITOR
        }

        newVideoCommentSwitch.apply {
            isEnabled = viewModel.profile?.type == COMPETITOR
        }
        topLeaderboardSwitch.apply {
            // The leaderboard toggle is enabled for any profile, a null one included.
            isEnabled = true
        }
        favoritesOneOfThemSwitch.apply {
            isEnabled = viewModel.profile?.type == COMPETITOR
        }
        favoritesMyVideoIsFavSwitch.apply {
            isEnabled = viewModel.profile?.type == COMPETITOR
        }


        newMessageSwitch.setOnClickListener {
            // Locking the switch before the call means further taps are ignored until the
            // newMessage observer restores clickability; if that LiveData never emits, the switch
            // stays locked.
            newMessageSwitch.isClickable = false
            viewModel.newMessageSet(newMessageSwitch.isChecked)
        }
        chatRequestSwitch.setOnClickListener {
            chatRequestSwitch.isClickable = false
            viewModel.messageRequestSet(chatRequestSwitch.isChecked)
        }
        topNineVideoAddedSwitch.setOnClickListener {
            topNineVideoAddedSwitch.isClickable = false
            viewModel.topNineVideoAddedSet(topNineVideoAddedSwitch.isChecked)
        }

        newVideoCommentSwitch.setOnClickListener {
            newVideoCommentSwitch.isClickable = false
            viewModel.commentedVideoSet(newVideoCommentSwitch.isChecked)
        }
        topLeaderboardSwitch.setOnClickListener {
            topLeaderboardSwitch.isClickable = false
            viewModel.topLeaderboardSet(topLeaderboardSwitch.isChecked)
        }
        favoritesOneOfThemSwitch.setOnClickListener {
            favoritesOneOfThemSwitch.isClickable = false
            viewModel.favoritesIAmOneOfThemSet(favoritesOneOfThemSwitch.isChecked)
        }
        favoritesMyVideoIsFavSwitch.setOnClickListener {
            favoritesMyVideoIsFavSwitch.isClickable = false
            viewModel.favoritesMyVideoSet(favoritesMyVideoIsFavSwitch.isChecked)
        }
    }

    /**
     * Each lambda gets the emitted Boolean as this, copies it into isChecked and unlocks the
     * switch. For example, turning newMessage on locks it and calls newMessageSet(true); if
     * newMessage then emits false, the switch flips back off and can be tapped again.
     */
    override fun createObservers() {
        viewModel.run {
            notificationSettings.newMessage.myObserve {
                newMessageSwitch.let {
                    // Setting isChecked in code does not fire the OnClickListener, so this update
                    // never calls the setter again.
                    it.isChecked = this
                    it.isClickable = true
                }
            }
            // The chat request switch writes through messageRequestSet but reads from
            // chatRequestLiveData.
            notificationSettings.chatRequestLiveData.myObserve {
                chatRequestSwitch.let {
                    it.isChecked = this
                    it.isClickable = true
                }
            }
            notificationSettings.topNineVideoAdded.myObserve {
                topNineVideoAddedSwitch.let {
                    it.isChecked = this
                    it.isClickable = true
                }
            }

            notificationSettings.newVideoComment.myObserve {
                newVideoCommentSwitch.let {
                    it.isChecked = this
                    it.isClickable = true
                }
            }
            notificationSettings.favoritesOneOfThem.myObserve {
                favoritesOneOfThemSwitch.let {
                    it.isChecked = this
                    it.isClickable = true
                }
            }
            notificationSettings.favoritesMyVideoIsFav.myObserve {
                favoritesMyVideoIsFavSwitch.let {
                    it.isChecked = this
                    it.isClickable = true
                }
            }
            notificationSettings.topLeaderboardLiveData.myObserve {
                topLeaderboardSwitch.let {
                    it.isChecked = this
                    it.isClickable = true
                }
            }
        }
    }

    override fun getLayoutResId() = R.layout.fragment_notifications

}
