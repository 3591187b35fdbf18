package app.interceptor

import app.auth.TokenHandler
import app.di.ServerSetting
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response
import retrofit2.Invocation

/**
 * OkHttp 클라이언트에 Access Token을 추가해주기 위한 인터셉터
 * - 로컬에 저장된 Access 토큰이 있다면 OkHttp auth 헤더에 추가한다.
 */
class AccessTokenInterceptor(
    private val tokenHandler: TokenHandler
) : Interceptor {
    private val authHeaderName = "authorization-iam"

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        // The token is attached only when the condition is true: the Retrofit method carries
        // WithAccessToken, or the URL matches the video or socket path. Requests built outside Retrofit
        // have no Invocation tag and rely on the URL checks alone.
        return (originalRequest.tag(Invocation::class.java)?.method()
            ?.getAnnotation(WithAccessToken::class.java) != null
                || originalRequest.url.toString().contains("contentmng/external/v1/videos")
                || originalRequest.url.toString().contains(ServerSetting.socketUrl.replaceBefore("://", "")) // 예외사항으로 채널링감고는 토큰을 사용함
                ).let {
                if (it) {
                    // Blocks the OkHttp worker thread until the token is fetched; a null token
                    // sends the request unchanged.
                    runBlocking { tokenHandler.fetchToken() }
                        ?.let {
                            chain.proceed(
                                originalRequest.newBuilder()
                                    .headers(
                                        originalRequest.headers.newBuilder()
                                            .set(authHeaderName, it)
                                            .build()
                                    )
                                    .build())
                        }
                        ?: chain.proceed(originalRequest)
                } else {
                    chain.proceed(originalRequest)
                }
            }.let {
                it.newBuilder().build()
            }
    }
}
