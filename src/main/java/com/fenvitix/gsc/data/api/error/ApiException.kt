package com.fenvitix.gsc.data.api.error

import app.paging.PagingError

/**
 * An error of an API call, with the [ErrorType] used to pick the message shown to the user; a paged
 * list reports it as its [PagingError].
 */
class ApiException(
    message: String? = null,
    cause: Throwable? = null,
    val errorType: ErrorType = ErrorType.UNKNOWN
) : Exception(message, cause), PagingError
