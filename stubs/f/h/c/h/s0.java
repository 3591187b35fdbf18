// Stand-in for Firebase Auth's obfuscated MultiFactorResolver (f.h.c.h.s0) (not served), the base of firebase.auth.internal.MultiFactorSession.
package f.h.c.h;

public abstract class s0 extends f.h.a.d.f.n.y.a {}
