/*
 * Wraps a Retrofit Call so callers can either run it blocking with execute or enqueue it with
 * process. Both paths hand back an ApiResponse.
 */
package app.remote.api

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import java.io.IOException
import java.util.concurrent.Executor

class Async<T : Any>(
    private val call: Call<T>,
    private val callbackExecutor: Executor
) {

    /**
     * Only IOException is caught here; any other throwable from call.execute propagates to the
     * caller.
     */
    fun execute(): ApiResponse<T> {
        return try {
            val response = call.execute()
            ApiResponse(response = response)
        } catch (throwable: IOException) {
            ApiResponse(throwable = throwable)
        }
    }

    /**
     * A Call can run only once, so use either execute or process on an instance, not both.
     */
    fun process(responseHandler: (response: ApiResponse<T>) -> Unit) {
        val callback = object : Callback<T> {
            override fun onFailure(call: Call<T>, throwable: Throwable) {
                // The handler runs on callbackExecutor rather than on the network thread.
                callbackExecutor.execute {
                    responseHandler(ApiResponse(throwable = throwable))
                }
            }

            override fun onResponse(call: Call<T>, response: Response<T>) {
                callbackExecutor.execute {
                    responseHandler(ApiResponse(response = response))
                }
            }
        }
        call.enqueue(callback)
    }
}
