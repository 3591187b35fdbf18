/*
 * Holds a Boolean flag built from 0, the key "firebase_auth_proactive_token_refresh_enabled" and
 * true. refreshIfEnabled never reads this flag itself.
 */
package firebase.auth.internal;

import android.content.Context;

public final class ProactiveTokenRefresh
{
    public static final f.h.a.d.i.a<Boolean>
            PROACTIVE_REFRESH_ENABLED =
            new f.h.a.d.i.a.BooleanFlag(0, "firebase_auth_proactive_token_refresh_enabled", true);

    /**
     * Only passes the context to the config loader.
     */
    public static final void refreshIfEnabled(Context context) {
        f.h.a.d.i.c.a().b.a(context);
    }
}
