package com.fenvitix.gsc.ui.preview

import android.net.Uri
import java.util.Date

/**
 * A performance in a list: its title, author, rank and date, preview image and author picture.
 */
data class PerfItem(
    val id: Int,
    val title: String,
    val userName: String,
    val rank: Int?,
    val date: Date?,
    val imageUrl: Uri?,
    val userImageUrl: Uri?
)
