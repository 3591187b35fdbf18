package com.fenvitix.gsc.data.model

import android.net.Uri
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * A user in the favourites list; [nickname] is the JSON key "nick" and [profileImageUrl] is
 * "profilePicture".
 */
@JsonClass(generateAdapter = true)
data class FavoriteUser(
    val uid: String,
    val nickname: String?,
    val profileImageUrl: Uri?,
    val created: Date?
)
