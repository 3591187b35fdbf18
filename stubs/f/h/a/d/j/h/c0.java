// Stand-in for Firebase Auth's obfuscated changePassword request (f.h.a.d.j.h.c0, not served): a plain holder of the fields its callers set and read.
package f.h.a.d.j.h;

public class c0 {
    public final String idToken;
    public final String password;

    public c0(String idToken, String password) { this.idToken = idToken; this.password = password; }
}
