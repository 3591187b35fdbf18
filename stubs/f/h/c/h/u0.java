// Stand-in for Firebase Auth's obfuscated MultiFactorSession (f.h.c.h.u0) (not served), the base of firebase.auth.internal.UserInfoList.
package f.h.c.h;

public abstract class u0 extends f.h.a.d.f.n.y.a {}
