/*
 * Lets service methods return CallResult. The request runs synchronously and is wrapped in an
 * ApiResponse like in ApiResponseCallAdapterFactory, then turned into Success or Failure by its
 * status code.
 */
package app.remote.api.adapter

import app.remote.api.ApiResponse
import com.fenvitix.gsc.util.CallResult
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * Service methods returning [CallResult]: the call runs on the calling thread and its response becomes a result.
 */
class CallResultCallAdapterFactory private constructor() : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null leaves other return types to later factories.
        if (getRawType(returnType) != CallResult::class.java) return null
        val responseType = getParameterUpperBound(0, returnType as ParameterizedType)
        return object : CallAdapter<Any, CallResult<Any>> {
            override fun responseType(): Type = responseType

            override fun adapt(call: Call<Any>): CallResult<Any> {
                val response = try {
                    ApiResponse(response = call.execute())
                } catch (throwable: Throwable) {
                    ApiResponse(throwable = throwable)
                }
                // Example: 204 gives Success with the body, which may be null. 404, or any status
                // outside 200..299, gives Failure with the response's error.
                return if (response.statusCode in 200..299) CallResult.Success(response.body)
                else CallResult.Failure(response.error)
            }
        }
    }

    companion object {
        fun create() = CallResultCallAdapterFactory()
    }
}
