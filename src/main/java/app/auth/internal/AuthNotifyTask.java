/*
 * When run, passes userData to every ResultCallback in auth.tokenCallbacks, then calls a(auth) on
 * every listener in auth.b. The token callbacks always run before the listeners.
 */
package app.auth.internal;

import f.h.c.h.FirebaseAuth;

public final class AuthNotifyTask implements Runnable {
    public final FirebaseAuth auth;
    public final f.h.c.s.b userData;

    public AuthNotifyTask(FirebaseAuth auth, f.h.c.s.b userData) {
        this.auth = auth;
        this.userData = userData;
    }

    @Override
    public final void run() {
        for (firebase.auth.internal.ResultCallback callback : auth.tokenCallbacks) {
            callback.onResult(userData);
        }
        for (FirebaseAuth.b listener : auth.b) {
            listener.a(auth);
        }
    }
}
