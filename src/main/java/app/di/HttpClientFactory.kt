/*
 * Builds the OkHttpClient used for network calls, with one-minute connect and read timeouts, a
 * disk cache, an access-token interceptor followed by a logging wrapper, and TLS set up with the
 * app's own trust manager and hostname verifier. The Application given at construction supplies
 * the cache directory, while the TokenProvider comes from the Koin scope when invoke runs.
 */
package app.di

import android.app.Application
import app.auth.TokenProvider
import app.interceptor.AccessTokenInterceptor
import app.interceptor.LoggingInterceptor
import app.security.CustomHostnameVerifier
import app.security.CustomTrustManager
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class HttpClientFactory(
    private val application: Application
): (Scope, DefinitionParameters) -> Any {
    override operator fun invoke(scope: Scope, params: DefinitionParameters): Any {
        val loggingInterceptor = HttpLoggingInterceptor()

        val loggingInterceptorWrapper = LoggingInterceptor(
            httpLoggingInterceptor = loggingInterceptor,
            defaultLevel = HttpLoggingInterceptor.Level.BASIC,
        )

        val tokenProvider = scope.get<TokenProvider>()
        val accessTokenInterceptor = AccessTokenInterceptor(tokenProvider)

        return OkHttpClient.Builder().apply {
            connectTimeout(1, TimeUnit.MINUTES)
            readTimeout(1, TimeUnit.MINUTES)

            // externalCacheDir is null when shared storage is unavailable, so the internal cache
            // directory is used instead.
            val cacheDir = application.externalCacheDir
                ?: application.cacheDir
            // Cache maxSize is counted in bytes, so at most 20000 bytes of responses are kept on
            // disk.
            cache(Cache(
                directory = cacheDir,
                maxSize = 20000L
            ))

            // OkHttp runs application interceptors in the order they are added, so the logging
            // wrapper sees each request as the token interceptor passed it on.
            addInterceptor(accessTokenInterceptor)
            addInterceptor(loggingInterceptorWrapper)

            // TLS setup with the app's own trust manager and hostname verifier
            val manager = CustomTrustManager()
            val sslContext = SSLContext.getInstance("SSL")
            sslContext.init(null, arrayOf<TrustManager>(manager), SecureRandom())
            sslSocketFactory(sslContext.socketFactory, manager)

            hostnameVerifier(CustomHostnameVerifier)
        }.build()
    }
}
