package app.di

import okhttp3.Request

/**
 * Supplies the request for each socket connection attempt, to the socket URL of [ServerSetting].
 */
object SocketUrlProvider : () -> Request {
    override fun invoke(): Request {
        return Request.Builder().url(ServerSetting.socketUrl).build()
    }
}
