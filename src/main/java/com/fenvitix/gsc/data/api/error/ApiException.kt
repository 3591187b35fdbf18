package com.fenvitix.gsc.data.api.error

/**
 * An error of an API call, with the [ErrorType] used to pick the message shown to the user.
 */
class ApiException(
    message: String? = null,
    cause: Throwable? = null,
    val errorType: ErrorType = ErrorType.UNKNOWN
) : Exception(message, cause)
