package com.fenvitix.gsc.ui.top9.list

import android.net.Uri
import android.os.Parcelable
import com.fenvitix.gsc.data.model.Category
import kotlinx.android.parcel.Parcelize

/**
 * A performance in a top list, placed by [sortOrder] (its ranking); [views] are the views it brings
 * to the list's collected views.
 */
@Parcelize
data class TopListPerformanceItem(
    val sortOrder: Int?,
    val topListId: Int,
    val title: String,
    val competitorImage: Uri?,
    val competitorName: String,
    val videoUri: Uri?,
    val thumbnail: Uri,
    val category: Category,
    val views: Int,
    val viewsBefore: Int?,
    val viewsAfter: Int?
) : Parcelable
