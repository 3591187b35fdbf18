// Stand-in for Firebase Auth's obfuscated signInWithPhoneNumber request (f.h.a.d.j.h.n1, not served): a plain holder of the fields its callers set and read.
package f.h.a.d.j.h;

public class n1 {
    public final app.auth.internal.PhoneAuthCredential f;
    public final String tenantId;

    public n1(app.auth.internal.PhoneAuthCredential credential, String tenantId) { this.f = credential; this.tenantId = tenantId; }
}
