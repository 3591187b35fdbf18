/*
 * Reauthenticates the current user with a federated assertion. The service's account answer
 * becomes a new user object, and the operation succeeds only when its userInfo.f matches the
 * current user's, compared ignoring case. Otherwise it finishes with status 17024 and the
 * dispatcher never runs.
 */
package app.auth.tasks;

import com.google.android.gms.common.api.Status;

/** reauthenticateWithCredentialWithData for a federated credential: the same user signs in again. */
public final class ReauthDataTask extends AuthOperation<f.h.c.h.d, firebase.auth.internal.ProviderCallback> {
    public final f.h.a.d.j.h.k1 request;

    public ReauthDataTask(f.h.a.d.j.h.n2 assertion) {
        super(2);
        f.h.a.d.f.n.t.a((Object) assertion, (Object) "credential cannot be null");
        request = new f.h.a.d.j.h.k1(assertion);
    }

    @Override
    public String getName() {
        return "reauthenticateWithCredentialWithData";
    }

    @Override
    public void execute() {
        firebase.auth.internal.DefaultFirebaseUser newUser = AuthTaskExecutor.buildUserResponse(app, response);
        firebase.auth.internal.DefaultFirebaseUser currentUser = (firebase.auth.internal.DefaultFirebaseUser) user;
        // Values differing only in letter case still count as the same user here.
        if (currentUser.userInfo.f.equalsIgnoreCase(newUser.userInfo.f)) {
            dispatcher.a(callbacks, newUser);
            setResult(new f.h.c.h.u.w(newUser));
        } else {
            // finished is set by hand because this path completes directly instead of through
            // fail, so the failure callback hears nothing.
            finished = true;
            completion.complete(null, new Status(17024));
        }
    }

    @Override
    public f.h.a.d.f.k.h.o<AuthApiClient, f.h.c.h.d> buildCall() {
        f.h.a.d.f.k.h.o.a builder = f.h.a.d.f.k.h.o.a();
        builder.b = false;
        builder.c = fallbackRetry ? null : new f.h.a.d.f.d[]{f.h.a.d.j.h.s1.b};
        builder.a = new ReauthDataCall(this);
        return builder.a();
    }
}
