// Stand-in for Firebase Auth's obfuscated ActionCodeSettings.Builder accessor type (f.h.c.h.v) (not served): only its name is used.
package f.h.c.h;

public final class v {
    private v() {}
}
