/*
 * Calls every listener in FirebaseAuth's list d with that FirebaseAuth, in list order, on
 * whichever thread runs the task.
 */
package f.h.c.h;

import f.h.c.h.FirebaseAuth;

public final class AuthStateNotifyTask implements Runnable {
    public final FirebaseAuth f;

    public AuthStateNotifyTask(FirebaseAuth auth) {
        this.f = auth;
    }

    @Override
    public final void run() {
        for(FirebaseAuth.a listeners : this.f.d) {
            listeners.a(this.f);
        }

    }
}
