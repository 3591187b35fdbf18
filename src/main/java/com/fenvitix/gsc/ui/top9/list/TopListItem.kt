package com.fenvitix.gsc.ui.top9.list

import com.fenvitix.gsc.data.model.ProfileResponse

/**
 * An entry of a user's top list screen: the profile entry ([collectedViews] are the user's collected views,
 * [otherProfile] the viewer's own profile when the list is someone else's) or the video entry.
 */
data class TopListItem(
    val collectedViews: Int,
    val items: List<TopListPerformanceItem>?,
    val editMode: Boolean,
    val profile: ProfileResponse? = null,
    val otherProfile: ProfileResponse? = null
)
