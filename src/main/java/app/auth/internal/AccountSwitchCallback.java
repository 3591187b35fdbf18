/*
 * Holds a FirebaseAuth and a user captured at construction. On success it calls auth.d() only when
 * the userInfo.f strings of auth's current user and the captured user match, ignoring case. On
 * failure it calls auth.b() for three specific status codes.
 */
package app.auth.internal;

import com.google.android.gms.common.api.Status;
import f.h.c.h.FirebaseAuth;

import f.h.c.h.g;

public final class AccountSwitchCallback implements f.h.c.h.u.d {
    public final FirebaseAuth auth;
    public final g currentUser;

    public AccountSwitchCallback(FirebaseAuth auth, g user) {
        this.auth = auth;
        this.currentUser = user;
    }

    @Override
    public final void a() {
        // Both users are cast to DefaultFirebaseUser before their userInfo.f strings are compared.
        if (((firebase.auth.internal.DefaultFirebaseUser) auth.currentUser).userInfo.f.equalsIgnoreCase(((firebase.auth.internal.DefaultFirebaseUser) currentUser).userInfo.f)) {
            auth.d();
        }
    }

    @Override
    public final void a(Status status) {
        int code = status.getStatusCode();
        // Any status code other than these three does nothing.
        if (code == 17011 || code == 17021 || code == 17005) {
            auth.b();
        }
    }
}
