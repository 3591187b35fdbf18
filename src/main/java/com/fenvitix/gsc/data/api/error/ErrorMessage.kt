package com.fenvitix.gsc.data.api.error

import com.squareup.moshi.JsonClass

/**
 * Error body returned by the server; [type] is read from the JSON key "message".
 */
@JsonClass(generateAdapter = true)
data class ErrorMessage(
    val code: Int,
    val type: ErrorType
)
