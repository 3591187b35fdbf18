/*
 * Delegates each request to a shared HttpLoggingInterceptor after setting its level, so the level
 * chosen for one request stays set until the next call.
 */
package app.interceptor

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.logging.HttpLoggingInterceptor.Level

/**
 * 로깅 인터셉터
 */
class LoggingInterceptor constructor(
    private val httpLoggingInterceptor: HttpLoggingInterceptor,
    private val defaultLevel: Level = Level.NONE
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response = chain.request().run {
        httpLoggingInterceptor.apply {
            // Example: defaultLevel BODY with a videos URL gives BASIC, while defaultLevel NONE
            // stays NONE for every URL.
            level =
                if (url.toString()
                        .contains("contentmng/external/v1/videos") && defaultLevel != Level.NONE
                ) Level.BASIC
                else defaultLevel
        }.intercept(chain)
    }
}
