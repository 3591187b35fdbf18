package com.fenvitix.gsc.util

import com.fenvitix.gsc.data.api.error.ApiException

/**
 * Outcome of a call that has already run: its body on success, its mapped error otherwise.
 */
sealed class CallResult<out T : Any> {
    /**
     * Success may hold a null body, and Failure a null exception, so callers must handle both.
     */
    data class Success<out T : Any>(val data: T?) : CallResult<T>()

    data class Failure(val exception: ApiException?) : CallResult<Nothing>()
}
