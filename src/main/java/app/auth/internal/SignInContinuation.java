/*
 * Task continuation that reads string a from the finished task's f.h.c.h.i result and starts a t0
 * operation with it. The operation runs through the FirebaseAuth instance for the stored user's
 * e0(). When auth.i is set, it is copied into a new f.h.c.h.a that goes along; otherwise null is
 * passed.
 */
package app.auth.internal;

import f.h.c.h.FirebaseAuth;

import f.h.a.d.f.n.t;
import app.auth.tasks.AuthOperation;

public final class SignInContinuation implements f.h.a.d.p.a {
    public final f.h.c.h.g user;


    public SignInContinuation(f.h.c.h.g user) {
        this.user = user;
    }

    @Override
    public final Object a(f.h.a.d.p.g task) throws Exception {

        f.h.c.h.i result = (f.h.c.h.i) task.b();

        FirebaseAuth auth = FirebaseAuth.getInstance(user.e0());
        String idToken = result.a;

        if (auth == null) {
            throw null;
        }
        t.d(idToken);

        f.h.c.h.a response = null;

        if (auth.i != null) {
            response = new f.h.c.h.a(new f.h.c.h.a.Builder(null));
            response.m = auth.i;

        }

        app.auth.tasks.AuthTaskExecutor executor = auth.e;
        f.h.c.c app = auth.app;
        if (executor == null) {
            throw null;
        }

        AuthOperation operation = new f.h.c.h.t.a.t0(idToken, response);
        // The operation receives the app before it runs, and continueWithFallback gets both the
        // running task and the same operation.
        operation.a(app);
        return executor.continueWithFallback(executor.runOperation(operation), operation);
    }
}
