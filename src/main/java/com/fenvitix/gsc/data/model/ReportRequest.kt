package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonClass

/**
 * A report about a performance or a comment.
 */
@JsonClass(generateAdapter = true)
data class ReportRequest(
    val type: ReportType,
    val description: String?,
    val reason: ReportReasonType
)
