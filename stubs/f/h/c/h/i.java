// Stand-in for Firebase Auth's obfuscated GetTokenResult (f.h.c.h.i) (not served): the token (a), its claims (b) and the sign-in provider (a()).
package f.h.c.h;

import java.util.Map;

public class i {
    public final String a;
    public final Map<String, Object> b;

    public i(String token, Map<String, Object> claims) {
        this.a = token;
        this.b = claims;
    }

    /** getSignInProvider(): the "sign_in_provider" of the "firebase" claim. */
    @SuppressWarnings("unchecked")
    public String a() {
        Object firebase = b.get("firebase");
        return firebase instanceof Map ? (String) ((Map<String, Object>) firebase).get("sign_in_provider") : null;
    }
}
