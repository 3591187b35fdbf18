/*
 * Passes each provider response and user to auth.a with the flag true. On failure it calls
 * auth.b() only when the status code is 17011, 17021 or 17005, and ignores any other code.
 */
package app.auth.internal;

import com.google.android.gms.common.api.Status;
import f.h.c.h.FirebaseAuth;

import f.h.a.d.j.h.z1;
import f.h.c.h.g;

public final class AuthErrorCallback implements firebase.auth.internal.ProviderCallback, f.h.c.h.u.n0 {
    public final FirebaseAuth auth;

    public AuthErrorCallback(FirebaseAuth auth) {
        this.auth = auth;
    }

    @Override
    public final void onProvider(z1 response, g user) {
        auth.a(user, response, true);
    }

    @Override
    public final void a(Status status) {
        int code = status.getStatusCode();
        if (code == 17011 || code == 17021 || code == 17005) {
            auth.b();
        }
    }
}
