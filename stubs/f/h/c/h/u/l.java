// Stand-in for Firebase Auth's obfuscated process-death persistence helper (f.h.c.h.u.l, not served): the
// state kept across a process death in its SharedPreferences; a(prefs) clears it.
package f.h.c.h.u;

import android.content.SharedPreferences;

public final class l {
    public static final l b = new l();

    private l() {}

    public static void a(SharedPreferences prefs) {
        prefs.edit().clear().apply();
    }
}
