// Stand-in for Firebase Auth's obfuscated updateEmail request (f.h.a.d.j.h.a0, not served): a plain holder of the fields its callers set and read.
package f.h.a.d.j.h;

public class a0 {
    public final String idToken;
    public final String email;

    public a0(String idToken, String email) { this.idToken = idToken; this.email = email; }
}
