// Stand-in for Firebase Auth's obfuscated UserInfo (f.h.c.h.r) (not served): getProviderId() is U().
package f.h.c.h;

public interface r {
    String U();

    /** isEmailVerified() */
    boolean o();
}
