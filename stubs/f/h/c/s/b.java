// Stand-in for Firebase's obfuscated InternalTokenResult (f.h.c.s.b, firebase-auth-interop, not served): the
// id token handed to the internal id-token listeners.
package f.h.c.s;

public class b {
    public final String a;

    public b(String token) { this.a = token; }
}
