// Stand-in for the obfuscated AnalyticsConnectorImpl (f.h.c.g.a.b, firebase-analytics, not served): one
// connector per process over the AppMeasurementSdk of the app's context; a(app, context, subscriber) is getInstance.
package f.h.c.g.a;

import android.content.Context;

public class b {
    private static volatile b instance;

    public final f.h.a.d.k.a.a sdk;

    private b(f.h.a.d.k.a.a sdk) { this.sdk = sdk; }

    public static b a(f.h.c.c app, Context context, f.h.c.n.d subscriber) {
        f.h.a.d.f.n.t.b(app);
        f.h.a.d.f.n.t.b(context);
        // Only null-checked here; AnalyticsConnectorImpl subscribes it for the default app.
        f.h.a.d.f.n.t.b(subscriber);
        if (instance == null) {
            synchronized (b.class) {
                if (instance == null) instance = new b(f.h.a.d.k.a.a.a(context.getApplicationContext()));
            }
        }
        return instance;
    }
}
