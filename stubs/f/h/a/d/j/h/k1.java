// Stand-in for Firebase Auth's obfuscated reauthenticate request (the verify-assertion request of a federated credential) (f.h.a.d.j.h.k1, not served): a plain holder of the fields its callers set and read.
package f.h.a.d.j.h;

public class k1 {
    public final n2 f;

    public k1(n2 assertion) { this.f = assertion; }
}
