/*
 * Callback that receives a z1 value and an f.h.c.h.g user together in one call.
 */
package firebase.auth.internal;

import f.h.a.d.j.h.z1;

public interface ProviderCallback
{
    void onProvider(z1 proto, f.h.c.h.g user);
}
