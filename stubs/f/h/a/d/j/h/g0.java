// Stand-in for Firebase Auth's obfuscated createUserWithEmailAndPassword request (f.h.a.d.j.h.g0, not served): a plain holder of the fields its callers set and read.
package f.h.a.d.j.h;

public class g0 {
    public final String f;
    public final String g;
    public final String tenantId;

    public g0(String email, String password, String tenantId) { this.f = email; this.g = password; this.tenantId = tenantId; }
}
