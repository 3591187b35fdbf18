// Stand-in for Firebase Auth's obfuscated checkActionCode request (f.h.a.d.j.h.e0_2, not served): a plain holder of the fields its callers set and read.
package f.h.a.d.j.h;

public class e0_2 {
    public final String f;
    public final String tenantId;

    public e0_2(String code, String tenantId) { this.f = code; this.tenantId = tenantId; }
}
