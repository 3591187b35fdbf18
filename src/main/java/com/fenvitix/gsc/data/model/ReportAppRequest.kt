package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonClass

/**
 * A report about the application; [desc] is the JSON key "description" and [reportReason] is
 * "issueCategory".
 */
@JsonClass(generateAdapter = true)
data class ReportAppRequest(
    val email: String,
    val desc: String?,
    val reportReason: ReportReasonType
)
