package firebase.auth.internal;

import com.google.firebase.auth.FirebaseAuth;

/**
 * FirebaseAuth subclass that only forwards the app handle to the superclass.
 */
public final class InternalFirebaseAuth extends FirebaseAuth
{
    public InternalFirebaseAuth(f.h.c.c appHandle)
    {
        super(appHandle);
    }
}
