package com.fenvitix.gsc.ui.norraren.detail

import android.net.Uri
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A comment or reaction as the lists show it; [isMine] marks the signed-in user's own.
 */
@Parcelize
data class CommentItem(
    val id: Int,
    val text: String,
    val userUid: String,
    val userName: String,
    val userImage: Uri?,
    val date: String,
    val reactionCount: Int,
    val isMine: Boolean
) : Parcelable
