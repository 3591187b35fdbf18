// Stand-in for Firebase Auth's obfuscated getAccountInfo request (f.h.a.d.j.h.i0_2, not served): a plain holder of the fields its callers set and read.
package f.h.a.d.j.h;

public class i0_2 {
    public final String idToken;

    public i0_2(String idToken) { this.idToken = idToken; }
}
