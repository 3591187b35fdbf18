// Stand-in for Firebase Auth's obfuscated link email and password operation (f.h.c.h.t.a.t, not served), an operation of the tree's
// app.auth.tasks framework: its request and call on the auth service, and its result.
package f.h.c.h.t.a;

import app.auth.tasks.AuthApiClient;
import app.auth.tasks.AuthOperation;
import app.auth.tasks.AuthTaskExecutor;
import app.auth.tasks.ResultCompletion;
import firebase.auth.internal.DefaultFirebaseUser;
import firebase.auth.internal.ProviderCallback;

public class t extends AuthOperation<f.h.c.h.d, ProviderCallback> {
    public final f.h.c.h.e credential;

    public t(f.h.c.h.e credential) {
        super(2);
        this.credential = f.h.a.d.f.n.t.a(credential, (Object) "credential cannot be null");
        f.h.a.d.f.n.t.a(credential.f, (Object) "email cannot be null");
        f.h.a.d.f.n.t.a(credential.g, (Object) "password cannot be null");
    }

    @Override
    public String getName() { return "linkEmailAuthCredential"; }

    @Override
    public void execute() {
        DefaultFirebaseUser linked = AuthTaskExecutor.buildUserResponse(app, response);
        dispatcher.a(callbacks, linked);
        setResult(new f.h.c.h.u.w(linked));
    }

    @Override
    public f.h.a.d.f.k.h.o<AuthApiClient, f.h.c.h.d> buildCall() {
        f.h.a.d.f.k.h.o.a builder = f.h.a.d.f.k.h.o.a();
        builder.b = false;
        builder.c = fallbackRetry ? null : new f.h.a.d.f.d[]{f.h.a.d.j.h.s1.b};
        builder.a = (client, source) -> {
            completion = new ResultCompletion<>(this, (f.h.a.d.p.h<f.h.c.h.d>) source);
            ((AuthApiClient) client).getService().linkEmailAuthCredential(user.f0(), credential, callback);
        };
        return builder.a();
    }
}
