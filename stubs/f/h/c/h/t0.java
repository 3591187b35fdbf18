// Stand-in for Firebase Auth's obfuscated MultiFactorInfo (f.h.c.h.t0) (not served): the base of an enrolled second factor.
package f.h.c.h;

public abstract class t0 extends f.h.a.d.f.n.y.a {}
