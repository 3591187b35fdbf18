package app.di

import okhttp3.Request

/**
 * Supplies the request for each socket connection attempt, always to this fixed endpoint.
 */
object SocketUrlProvider : () -> Request {
    override fun invoke(): Request {
        return Request.Builder().url("wss://api.service.example/socket").build()
    }
}
