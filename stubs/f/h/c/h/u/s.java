// Stand-in for Firebase Auth's obfuscated ActionCodeResult (f.h.c.h.u.s, not served): the result of
// checkActionCode, the code's data (a).
package f.h.c.h.u;

public class s {
    public final String a;

    public s(String data) { this.a = data; }
}
