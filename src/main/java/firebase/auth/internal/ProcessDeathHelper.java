/*
 * A shared INSTANCE captures the static f.h.c.h.u.l.b when it is built and creates
 * AuthSingletons.instance if none exists yet. clearProcessState opens a private SharedPreferences
 * file named after the class and passes it to f.h.c.h.u.l.a.
 */
package firebase.auth.internal;

import android.content.Context;
import android.content.SharedPreferences;

public final class ProcessDeathHelper
{
    public static final ProcessDeathHelper INSTANCE =
            new ProcessDeathHelper();
    public final f.h.c.h.u.l processHelper;

    public ProcessDeathHelper()
    {
        f.h.c.h.u.l processState =
                f.h.c.h.u.l.b;
        // Creates the shared AuthSingletons only if none exists, so an instance that is already
        // there is kept.
        if (AuthSingletons.instance == null) {
            AuthSingletons.instance =
                    new AuthSingletons();
        }
        this.processHelper = processState;
    }

    /**
     * Passes the helper's SharedPreferences to l.a; the context must be non-null.
     */
    public final void clearProcessState(
            Context context) {
        if (this.processHelper == null) {
            // Throwing null raises a NullPointerException. This happens when f.h.c.h.u.l.b was
            // null at the time INSTANCE was built.
            throw null;
        }
        f.h.a.d.f.n.t.b(context);
        SharedPreferences prefs = context.getSharedPreferences(
                "com.google.firebase.auth.internal.ProcessDeathHelper", 0);
        // A static call. Apart from the null check above, the stored processHelper is not used
        // here.
        f.h.c.h.u.l.a(prefs);
    }
}
