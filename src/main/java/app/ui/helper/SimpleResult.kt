package app.ui.helper

import com.fenvitix.gsc.data.api.error.ApiException

/**
 * Loading carries no data; Error always holds an ApiException.
 */
sealed class SimpleResult<T> {

    class Loading<T> : SimpleResult<T>()
    data class Success<T>(val data: T) : SimpleResult<T>()
    data class Error<T>(val error: ApiException) : SimpleResult<T>()

    companion object

}
