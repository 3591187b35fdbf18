// Stand-in for Firebase Auth's obfuscated user-invalidated callback (f.h.c.h.u.d, not served): a() when the
// server no longer knows the user, a(status) on an operation's failure.
package f.h.c.h.u;

public interface d extends n0 {
    void a();
}
