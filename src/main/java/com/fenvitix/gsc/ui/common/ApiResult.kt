package com.fenvitix.gsc.ui.common

import com.fenvitix.gsc.data.api.error.ApiException

/**
 * The state of a request a screen waits for: loading, its data, or its failure (with the error, when there is one).
 */
sealed class ApiResult<out T> {

    class Loading : ApiResult<Nothing>()
    data class Success<out T>(val data: T) : ApiResult<T>()
    data class Failure(val exception: ApiException?) : ApiResult<Nothing>()

    companion object {
        fun loading(): ApiResult<Nothing> = Loading()
        fun <T> success(data: T): ApiResult<T> = Success(data)
        fun failure(exception: ApiException?): ApiResult<Nothing> = Failure(exception)
    }
}
