package app.auth

/**
 * Source of the access token that AccessTokenInterceptor puts on API requests.
 */
interface TokenHandler {
    /** The current token, or null when there is none (the request then goes without). */
    suspend fun fetchToken(): String?
}
