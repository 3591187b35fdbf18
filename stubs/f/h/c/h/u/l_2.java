// Stand-in for Firebase Auth's obfuscated process-death persistence helper (f.h.c.h.u.l_2, not served): the
// state kept across a process death in its SharedPreferences; a(prefs) clears it.
package f.h.c.h.u;

import android.content.SharedPreferences;

public final class l_2 {
    public static final l_2 b = new l_2();

    private l_2() {}

    public static void a(SharedPreferences prefs) {
        prefs.edit().clear().apply();
    }
}
