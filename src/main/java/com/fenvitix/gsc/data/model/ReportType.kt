package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonClass

/**
 * What a report is about.
 */
@JsonClass(generateAdapter = false)
enum class ReportType {
    /**
     * Sent by name in ReportRequest.type, so renaming one changes the JSON.
     */
    PERFORMANCE,
    COMMENT,
    USER,
    APPLICATION
}
