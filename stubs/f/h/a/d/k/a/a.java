// Stand-in for the obfuscated AppMeasurementSdk (f.h.a.d.k.a.a, not served) and its OnEventListener
// (onEvent is b): the SDK of one context, on its measurement client (a).
package f.h.a.d.k.a;

import android.content.Context;
import android.os.Bundle;

public class a {
    private static a instance;

    public final f.h.a.d.j.m.h a = new f.h.a.d.j.m.h();

    /** getInstance(context) */
    public static synchronized a a(Context context) {
        if (instance == null) instance = new a();
        return instance;
    }

    public interface OnEventListener {
        void b(String origin, String name, Bundle params, long timestampMillis);
    }
}
