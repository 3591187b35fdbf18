package app.ui.helper

import com.fenvitix.gsc.data.api.error.ApiException

/**
 * Loading carries no data; Failure holds the ApiException, or null when there is none.
 */
sealed class SimpleResult<T> {

    class Loading<T> : SimpleResult<T>()
    data class Success<T>(val data: T) : SimpleResult<T>()
    data class Failure<T>(val error: ApiException?) : SimpleResult<T>()

    companion object

}
