package backend

import com.google.firebase.auth.AuthStandIn
import org.koin.core.context.stopKoin

// What the tests against the backend stand-in share: pointing the app at it, and ending a test with it.

/** Starts this stand-in on a free port and points the app at it through the `booyang.server` setting. */
fun BackendServer.serve(): BackendServer = start().also { System.setProperty("booyang.server", url) }

/** Ends a test: signs out of the auth stand-in, stops Koin, clears the setting and shuts this server down. */
fun BackendServer.end() {
    AuthStandIn.reset()
    stopKoin()
    // Cleared so a later test in the same JVM does not reach this server's url.
    System.clearProperty("booyang.server")
    shutdown()
}
