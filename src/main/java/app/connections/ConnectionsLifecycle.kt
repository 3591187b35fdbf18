package app.connections

import com.google.firebase.auth.FirebaseAuth
import com.tinder.scarlet.Lifecycle
import com.tinder.scarlet.lifecycle.LifecycleRegistry

/**
 * The chat socket's own condition: it may connect only while a user is signed in.
 */
class ConnectionsLifecycle(
    firebaseAuth: FirebaseAuth,
    private val registry: LifecycleRegistry = LifecycleRegistry()
) : Lifecycle by registry {
    init {
        // Firebase calls this on registration as well, so the state is set at once. A sign-out
        // stops the socket.
        firebaseAuth.addAuthStateListener { auth ->
            registry.onNext(if (auth.currentUser != null) Lifecycle.State.Started else Lifecycle.State.Stopped.WithReason())
        }
    }
}
