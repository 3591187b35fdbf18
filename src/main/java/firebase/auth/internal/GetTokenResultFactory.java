/*
 * Parses the claims of a token string with f.h.c.h.u.i.a. On zzbl it logs the error and uses an
 * empty map instead, so callers always get an f.h.c.h.i that holds the original string.
 */
package firebase.auth.internal;

import android.util.Log;

import com.google.android.gms.internal.firebase_auth.zzbl;

import java.util.Collections;
import java.util.Map;

public final class GetTokenResultFactory
{
    public static final f.h.a.d.f.o.a LOG =
            new f.h.a.d.f.o.a("GetTokenResultFactory");

    public static f.h.c.h.i parseClaims(
            String jwt)
    {
        Map<String, Object> claims = null;
        try {
            claims = f.h.c.h.u.i.a(jwt);
        } catch (zzbl e) {
            Log.e(LOG.tag, LOG.c("Error parsing token claims", new Object[0]), e);
            claims = Collections.emptyMap();
        }
        return new f.h.c.h.i(jwt, claims);
    }
}
