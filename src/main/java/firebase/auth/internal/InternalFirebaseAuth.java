/*
 * FirebaseAuth subclass that only passes the app handle to its superclass constructor.
 */
package firebase.auth.internal;

import f.h.c.h.FirebaseAuth;

public final class InternalFirebaseAuth extends FirebaseAuth
{
    public InternalFirebaseAuth(f.h.c.c appHandle)
    {
        super(appHandle);
    }
}
