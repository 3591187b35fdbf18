package com.fenvitix.gsc.data.api.error

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/**
 * Server error JSON to [ErrorType] adapter for [Moshi].
 *
 */
class ErrorAdapter {

    @FromJson
    fun fromJson(message: String): ErrorType = ErrorType.values().find { it.value == message } ?: ErrorType.UNKNOWN

    @ToJson
    fun toJson(errorType: ErrorType): String = errorType.value
}
