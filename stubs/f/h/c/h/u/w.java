// Stand-in for Firebase Auth's obfuscated AuthResult (f.h.c.h.u.w, not served): the signed-in user (1).
package f.h.c.h.u;

import android.os.Parcel;

import f.h.a.d.f.n.t;
import firebase.auth.internal.DefaultFirebaseUser;

public class w extends f.h.a.d.f.n.y.a implements f.h.c.h.d {
    public final DefaultFirebaseUser a;

    public w(DefaultFirebaseUser user) { this.a = t.b(user); }

    @Override
    public f.h.c.h.b Z() { return null; }

    @Override
    public f.h.c.h.g getUser() { return a; }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int start = t.a(out);
        t.a(out, 1, a, flags, false);
        t.r(out, start);
    }
}
