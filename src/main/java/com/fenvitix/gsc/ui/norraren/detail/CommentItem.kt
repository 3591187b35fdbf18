package com.fenvitix.gsc.ui.norraren.detail

import android.net.Uri

/**
 * A comment or reaction as the lists show it; [isMine] marks the signed-in user's own.
 */
data class CommentItem(
    val id: Int,
    val text: String,
    val userUid: String,
    val userName: String,
    val userImage: Uri?,
    val date: String,
    val reactionCount: Int,
    val isMine: Boolean
)
