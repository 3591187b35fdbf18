// Stand-in for Firebase Auth's obfuscated Feature constants (f.h.a.d.j.h.s1, not served): a plain holder of the fields its callers set and read.
package f.h.a.d.j.h;

public final class s1 {
    public static final f.h.a.d.f.d b = new f.h.a.d.f.d("firebase_auth", 1L);
}
