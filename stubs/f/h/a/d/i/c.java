// Stand-in for the obfuscated flags Singletons (f.h.a.d.i.c) of play-services-flags: the registry (a) and the
// flag value provider (b), whose a(Context) initializes it from the app's context.
package f.h.a.d.i;

import android.content.Context;

public class c {
    private static final c INSTANCE = new c();

    public final b a = new b();
    public final Provider b = new Provider();

    public static c a() { return INSTANCE; }

    /** FlagValueProvider: remembers the app context the flag values are read in. */
    public static class Provider {
        public volatile Context context;

        public void a(Context context) { this.context = context.getApplicationContext(); }
    }
}
