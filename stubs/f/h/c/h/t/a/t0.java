// Stand-in for Firebase Auth's obfuscated sendEmailVerification operation (f.h.c.h.t.a.t0, not served), an operation of the tree's
// app.auth.tasks framework: its request and call on the auth service, and its result.
package f.h.c.h.t.a;

import app.auth.tasks.AuthApiClient;
import app.auth.tasks.AuthOperation;
import app.auth.tasks.AuthTaskExecutor;
import app.auth.tasks.ResultCompletion;
import firebase.auth.internal.DefaultFirebaseUser;
import firebase.auth.internal.ProviderCallback;

public class t0 extends AuthOperation<Void, ProviderCallback> {
    public final String idToken;
    public final f.h.c.h.a settings;

    public t0(String idToken, f.h.c.h.a settings) {
        super(4);
        this.idToken = f.h.a.d.f.n.t.a(idToken, (Object) "token cannot be null or empty");
        this.settings = settings;
    }

    @Override
    public String getName() { return "sendEmailVerification"; }

    @Override
    public void execute() {
        setResult(null);
    }

    @Override
    public f.h.a.d.f.k.h.o<AuthApiClient, Void> buildCall() {
        f.h.a.d.f.k.h.o.a builder = f.h.a.d.f.k.h.o.a();
        builder.b = false;
        builder.c = fallbackRetry ? null : new f.h.a.d.f.d[]{f.h.a.d.j.h.s1.b};
        builder.a = (client, source) -> {
            completion = new ResultCompletion<>(this, (f.h.a.d.p.h<Void>) source);
            ((AuthApiClient) client).getService().sendEmailVerification(idToken, settings, callback);
        };
        return builder.a();
    }
}
