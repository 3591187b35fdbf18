/*
 * Turns one HTTP exchange into a status code, a body and an optional ApiException. A thrown error
 * takes precedence over the response. From a received response, only a non-empty error body
 * produces an error.
 */
package app.remote.api

import com.fenvitix.gsc.data.api.error.ErrorType
import com.fenvitix.gsc.data.api.error.ApiException
import com.fenvitix.gsc.data.api.error.ErrorMessage
import com.fenvitix.gsc.data.repository.Repository

import com.squareup.moshi.Moshi

import org.koin.core.component.KoinComponent

import retrofit2.Response

import timber.log.Timber

import java.io.IOException

class ApiResponse<out R : Any> constructor(
    response: Response<R>? = null,
    throwable: Throwable? = null
) : KoinComponent {

    val statusCode = response?.code()
    val body = response?.body()
    val error: ApiException?

    init {
        // A non-200 reply whose error body is absent or empty leaves error null, so callers should
        // check isSuccessful rather than relying on error alone.
        error = when {
            throwable != null -> {
                Timber.e(throwable)
                // An IOException maps to CONNECTION; any other throwable maps to UNKNOWN.
                when (throwable) {
                    is IOException -> ApiException(throwable.message, throwable, ErrorType.CONNECTION)
                    else -> ApiException(throwable.message, throwable, ErrorType.UNKNOWN)
                }
            }
            // A non-empty error body is parsed into an ErrorMessage; a disabled account is reported on the way
            response != null -> response.errorBody()?.string()?.takeIf { it.isNotEmpty() }?.let { errorBody ->
                val errorMessageJson = getKoin().get<Moshi>().adapter(ErrorMessage::class.java).runCatching { fromJson(errorBody) }.getOrNull()
                if (errorMessageJson?.type == ErrorType.DISABLED_USER) {
                    getKoin().get<Repository>().session.onAccountDisabled()
                }

                // An error body that does not parse as ErrorMessage falls back to UNKNOWN.
                ApiException(errorType = errorMessageJson?.type ?: ErrorType.UNKNOWN)
            }
            else -> null
        }
    }

    /**
     * Only exactly 200 counts, so a 201 or 204 reads as unsuccessful.
     */
    val isSuccessful: Boolean
        get() = statusCode == 200
}
