/*
 * Gives GRACEFUL as the shutdown reason that SocketApiFactory passes to each web socket request
 * factory.
 */
package app.di

import com.tinder.scarlet.websocket.ShutdownReason

object ShutdownReasonProvider : () -> ShutdownReason {
    override fun invoke(): ShutdownReason {
        return ShutdownReason.GRACEFUL
    }
}
