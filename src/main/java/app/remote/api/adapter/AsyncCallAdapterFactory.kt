package app.remote.api.adapter

import android.os.Handler
import android.os.Looper
import app.remote.api.Async
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.Executor
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * Service methods returning [Async]: results are handed to Retrofit's callback executor (the main thread on Android).
 */
class AsyncCallAdapterFactory private constructor() : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Null lets Retrofit try its next factory for other return types.
        if (getRawType(returnType) != Async::class.java) return null
        val responseType = getParameterUpperBound(0, returnType as ParameterizedType)
        // Retrofit knows the main thread only on Dalvik; elsewhere (Robolectric) it is the same main looper
        val executor = retrofit.callbackExecutor() ?: Executor { Handler(Looper.getMainLooper()).post(it) }
        return object : CallAdapter<Any, Async<Any>> {
            override fun responseType(): Type = responseType

            /**
             * The call is handed over without being executed here.
             */
            override fun adapt(call: Call<Any>): Async<Any> = Async(call, executor)
        }
    }

    companion object {
        /**
         * The constructor is private, so instances come only from here.
         */
        fun create() = AsyncCallAdapterFactory()
    }
}
