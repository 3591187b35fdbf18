// Stand-in for the obfuscated FirebaseApp (f.h.c.c) that the bundled Firebase internals use: the named apps of
// this process, each with its context; a(String) is getInstance(name), a() checkNotDeleted.
package f.h.c;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class c {
    public static final String DEFAULT_APP_NAME = "[DEFAULT]";
    private static final Map<String, c> APPS = new HashMap<>();

    public final String name;
    public final Context context;
    private boolean deleted;

    private c(Context context, String name) {
        this.context = context.getApplicationContext();
        this.name = name;
    }

    /** initializeApp(context, name): the app of that name, made once. */
    public static c a(Context context, String name) {
        synchronized (APPS) {
            c app = APPS.get(name);
            // A repeated name returns the existing app here; FirebaseApp.initializeApp throws
            // IllegalStateException.
            if (app == null) {
                app = new c(context, name);
                APPS.put(name, app);
            }
            return app;
        }
    }

    /** getInstance(name) */
    public static c a(String name) {
        synchronized (APPS) {
            c app = APPS.get(name);
            if (app == null) throw new IllegalStateException("FirebaseApp with name " + name + " doesn't exist.");
            return app;
        }
    }

    /** checkNotDeleted() */
    public void a() {
        if (deleted) throw new IllegalStateException("FirebaseApp was deleted");
    }

    /** delete() */
    public void b() {
        synchronized (APPS) {
            deleted = true;
            APPS.remove(name);
        }
    }
}
