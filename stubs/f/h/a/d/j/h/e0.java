// Stand-in for Firebase Auth's obfuscated checkActionCode request (f.h.a.d.j.h.e0, not served): a plain holder of the fields its callers set and read.
package f.h.a.d.j.h;

public class e0 {
    public final String f;
    public final String tenantId;

    public e0(String code, String tenantId) { this.f = code; this.tenantId = tenantId; }
}
