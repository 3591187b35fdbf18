package com.fenvitix.gsc.ui.settings.report

import android.os.Parcelable
import com.fenvitix.gsc.data.model.ReportType
import kotlinx.android.parcel.Parcelize

/**
 * What a report is about: the app itself, or the user (uid) or video (performance id) with [id].
 */
@Parcelize
data class ReportParams(val type: ReportType, val id: String? = null) : Parcelable
