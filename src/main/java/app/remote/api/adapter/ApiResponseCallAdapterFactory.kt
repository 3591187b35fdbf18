/*
 * Lets Retrofit service methods return ApiResponse directly. The request runs synchronously inside
 * adapt, and its result or error is wrapped.
 */
package app.remote.api.adapter

import app.remote.api.ApiResponse
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * Service methods returning [ApiResponse]: the call runs on the calling thread, which must not be the main one.
 */
class ApiResponseCallAdapterFactory private constructor() : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null lets Retrofit try the next factory for other return types.
        if (getRawType(returnType) != ApiResponse::class.java) return null
        val responseType = getParameterUpperBound(0, returnType as ParameterizedType)
        return object : CallAdapter<Any, ApiResponse<Any>> {
            override fun responseType(): Type = responseType

            // execute() blocks. Any exception it throws is caught into the ApiResponse, so adapt
            // itself never throws.
            override fun adapt(call: Call<Any>): ApiResponse<Any> = try {
                ApiResponse(response = call.execute())
            } catch (throwable: Throwable) {
                ApiResponse(throwable = throwable)
            }
        }
    }

    companion object {
        fun create() = ApiResponseCallAdapterFactory()
    }
}
