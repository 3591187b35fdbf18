// Stand-in for Firebase Auth's obfuscated ActionCodeUrl (f.h.c.h.c0) (not served): a(link) parses an action link (its mode, c, and code); e maps a mode to its ActionCodeResult operation.
package f.h.c.h;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class c0 {
    /** mode to ActionCodeResult operation (PASSWORD_RESET 0 ... REVERT_SECOND_FACTOR_ADDITION 6; ERROR is 3) */
    public static final Map<String, Integer> e = new HashMap<>();

    static {
        e.put("resetPassword", 0);
        e.put("verifyEmail", 1);
        e.put("recoverEmail", 2);
        e.put("signIn", 4);
        e.put("verifyAndChangeEmail", 5);
        e.put("revertSecondFactorAddition", 6);
    }

    public final String apiKey;
    public final String code;
    public final String c;

    private c0(String apiKey, String code, String mode) {
        this.apiKey = apiKey;
        this.code = code;
        this.c = mode;
    }

    /** The link's action, or null when it lacks the api key, the code or the mode. */
    public static c0 a(String link) {
        Uri uri = Uri.parse(link);
        try {
            String apiKey = uri.getQueryParameter("apiKey");
            String code = uri.getQueryParameter("oobCode");
            String mode = uri.getQueryParameter("mode");
            if (apiKey == null || code == null || mode == null) return null;
            return new c0(apiKey, code, mode);
        } catch (UnsupportedOperationException notHierarchical) {
            return null;
        }
    }
}
