package com.fenvitix.gsc.ui.common

import com.fenvitix.gsc.data.api.error.ApiException

/**
 * The state of a call the screens wait for: under way, done with its data, or failed with the cause when known.
 */
sealed class ApiResult<out T> {

    /**
     * Not a data class, so two Loading instances are never equal.
     */
    class Loading<out T> : ApiResult<T>()

    data class Success<out T>(val data: T) : ApiResult<T>()

    /**
     * exception is null when the cause is unknown.
     */
    data class Failure<out T>(val exception: ApiException?) : ApiResult<T>()

    companion object {
        fun <T> loading(): ApiResult<T> = Loading()

        /**
         * Only for calls whose data is Unit.
         */
        fun success(): ApiResult<Unit> = Success(Unit)

        fun <T> failure(exception: ApiException?): ApiResult<T> = Failure(exception)
    }
}
