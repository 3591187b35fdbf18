// Stand-in for Firebase Auth's obfuscated ProviderUserInfo of an account (f.h.a.d.j.h.c2, not served): a plain holder of the fields its callers set and read.
package f.h.a.d.j.h;

public class c2 {
    public String providerId;
    public String federatedId;
    public String displayName;
    public String photoUrl;
    public String email;
    public String phoneNumber;
}
