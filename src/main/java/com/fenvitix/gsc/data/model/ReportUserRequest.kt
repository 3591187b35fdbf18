package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonClass

/**
 * A report about a user.
 */
@JsonClass(generateAdapter = true)
data class ReportUserRequest(
    val description: String?,
    val reason: ReportReasonType
)
