package com.fenvitix.gsc.data.model

import android.net.Uri
import com.squareup.moshi.JsonClass

/**
 * A user found by the connections search.
 */
@JsonClass(generateAdapter = true)
data class ConnectionSearchItem(
    val id: Int,
    val uid: String,
    val currentName: CurrentName,
    val type: ProfileType,
    val profilePicture: Uri?,
    val chatState: ChatConnectionType?,
    val chatId: Int?
)
