// Stand-in for FirebaseAuth as the bundled Firebase Auth internals use it (obfuscated members, not served): the
// auth instance of one FirebaseApp (f.h.c.c) with its current user (f.h.c.h.g, currentUser), its listeners and its API
// client (e). The app's own sign-in runs on the public stand-in com.google.firebase.auth.FirebaseAuth instead.
package f.h.c.h;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.auth.internal.AuthNotifyTask;
import app.auth.tasks.AuthConfig;
import app.auth.tasks.AuthTaskExecutor;
import firebase.auth.internal.ResultCallback;

public class FirebaseAuth {
    private static final Map<String, FirebaseAuth> INSTANCES = new HashMap<>();

    /** AuthStateListener: onAuthStateChanged is a(auth). */
    public interface a {
        void a(FirebaseAuth auth);
    }

    /** IdTokenListener: onIdTokenChanged is a(auth). */
    public interface b {
        void a(FirebaseAuth auth);
    }

    public final f.h.c.c app;
    public final List<b> b = new CopyOnWriteArrayList<>();
    public final List<ResultCallback> tokenCallbacks = new CopyOnWriteArrayList<>();
    public final List<a> d = new CopyOnWriteArrayList<>();
    public final AuthTaskExecutor e;
    public g currentUser;
    /** the language code of the emails the server sends */
    public String i;
    private final Handler main = new Handler(Looper.getMainLooper());

    public FirebaseAuth(f.h.c.c app) {
        this.app = app;
        this.e = new AuthTaskExecutor(app.context, new AuthConfig(null));
        synchronized (INSTANCES) {
            INSTANCES.put(app.name, this);
        }
    }

    /** The auth instance of the app, made on first use. */
    public static FirebaseAuth getInstance(f.h.c.c app) {
        synchronized (INSTANCES) {
            FirebaseAuth auth = INSTANCES.get(app.name);
            return auth != null ? auth : new FirebaseAuth(app);
        }
    }

    /**
     * Makes the user current with its new tokens: the id-token listeners hear of each new token, the
     * auth-state listeners of another user.
     */
    public void a(g user, f.h.a.d.j.h.z1 token, boolean persist) {
        f.h.a.d.f.n.t.b(user);
        f.h.a.d.f.n.t.b(token);
        boolean otherUser = currentUser == null || !uid(currentUser).equalsIgnoreCase(uid(user));
        currentUser = user;
        user.a(token);
        main.post(new AuthNotifyTask(this, new f.h.c.s.b(token.g)));
        if (otherUser) main.post(new AuthStateNotifyTask(this));
    }

    private static String uid(g user) {
        return ((firebase.auth.internal.DefaultFirebaseUser) user).userInfo.f;
    }

    /** signOut(): no current user; both kinds of listeners hear of it. */
    public void b() {
        if (currentUser == null) return;
        currentUser = null;
        main.post(new AuthNotifyTask(this, new f.h.c.s.b(null)));
        main.post(new AuthStateNotifyTask(this));
    }

    /** The current user was deleted or disabled on the server: signed out. */
    public void d() {
        b();
    }
}
