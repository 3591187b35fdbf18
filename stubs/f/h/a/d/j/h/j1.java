// Stand-in for Firebase Auth's obfuscated reauthenticateWithEmailPassword request (f.h.a.d.j.h.j1, not served): a plain holder of the fields its callers set and read.
package f.h.a.d.j.h;

public class j1 {
    public final String f;
    public final String g;
    public final String tenantId;

    public j1(String email, String password, String tenantId) { this.f = email; this.g = password; this.tenantId = tenantId; }
}
