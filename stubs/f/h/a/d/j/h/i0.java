// Stand-in for Firebase Auth's obfuscated getAccountInfo request (f.h.a.d.j.h.i0, not served): a plain holder of the fields its callers set and read.
package f.h.a.d.j.h;

public class i0 {
    public final String idToken;

    public i0(String idToken) { this.idToken = idToken; }
}
