// Stand-in for Firebase Auth's obfuscated reauthenticateWithEmailLink request (f.h.a.d.j.h.l1, not served): a plain holder of the fields its callers set and read.
package f.h.a.d.j.h;

public class l1 {
    public final f.h.c.h.e f;

    public l1(f.h.c.h.e credential) { this.f = credential; }
}
