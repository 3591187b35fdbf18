package com.fenvitix.gsc.data.model

import android.net.Uri
import com.squareup.moshi.JsonClass

/**
 * The author of a comment or reaction.
 */
@JsonClass(generateAdapter = true)
data class Voter(
    val uid: String,
    val name: String,
    val profileImageUrl: Uri?
)
