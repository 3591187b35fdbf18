// Stand-in for Firebase Auth's obfuscated link federated credential operation (f.h.c.h.t.a.v, not served), an operation of the tree's
// app.auth.tasks framework: its request and call on the auth service, and its result.
package f.h.c.h.t.a;

import app.auth.internal.PlayGamesCredential;
import app.auth.internal.TwitterCredential;
import app.auth.tasks.AuthApiClient;
import app.auth.tasks.AuthOperation;
import app.auth.tasks.AuthTaskExecutor;
import app.auth.tasks.ResultCompletion;
import firebase.auth.internal.DefaultFirebaseUser;
import firebase.auth.internal.ProviderCallback;

public class v extends AuthOperation<f.h.c.h.d, ProviderCallback> {
    public final f.h.a.d.j.h.n2 assertion;

    public v(f.h.c.h.c credential) {
        super(2);
        f.h.a.d.f.n.t.a(credential, (Object) "credential cannot be null");
        this.assertion = assertion(credential);
    }

    /** The verify-assertion request of a federated credential. */
    static f.h.a.d.j.h.n2 assertion(f.h.c.h.c credential) {
        if (credential instanceof f.h.c.h.FacebookAuthCredential) return f.h.c.h.FacebookAuthCredential.a((f.h.c.h.FacebookAuthCredential) credential, null);
        if (credential instanceof f.h.c.h.j) return f.h.c.h.j.a((f.h.c.h.j) credential, null);
        if (credential instanceof TwitterCredential) {
            return TwitterCredential.buildSignInRequest((TwitterCredential) credential, null);
        }
        if (credential instanceof PlayGamesCredential) {
            return PlayGamesCredential.buildSignInRequest((PlayGamesCredential) credential, null);
        }
        if (credential instanceof f.h.c.h.DefaultOAuthCredential) return f.h.c.h.DefaultOAuthCredential.a((f.h.c.h.DefaultOAuthCredential) credential, null);
        if (credential instanceof f.h.c.h.k) {
            f.h.c.h.k google = (f.h.c.h.k) credential;
            return new f.h.a.d.j.h.n2(google.idToken, google.accessToken, "google.com", null, null, null, null);
        }
        throw new IllegalArgumentException("Unsupported credential type.");
    }

    @Override
    public String getName() { return "linkFederatedCredential"; }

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
            ((AuthApiClient) client).getService().linkFederatedCredential(user.f0(), assertion, callback);
        };
        return builder.a();
    }
}
