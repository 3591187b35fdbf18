// Stand-in for Firebase Auth's obfuscated GetAccountInfoUser response (f.h.a.d.j.h.x1, not served): a plain holder of the fields its callers set and read.
package f.h.a.d.j.h;

import java.util.List;

public class x1 {
    public String localId;
    public String email;
    public boolean emailVerified;
    public String displayName;
    public String photoUrl;
    public String phoneNumber;
    /** the provider user infos (f) */
    public final a k = new a();
    /** last sign-in and creation timestamps */
    public long o;
    public long n;
    /** is a new user */
    public boolean p;
    /** the OAuth credential of the sign-in */
    public f.h.c.h.DefaultOAuthCredential q;
    /** the enrolled multi-factor infos */
    public List<f.h.c.h.t0> r;

    public static class a {
        public List<c2> f;
    }
}
