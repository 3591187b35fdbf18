/*
 * Signs in with a phone credential. The service response is turned into a user, passed to the
 * callbacks, wrapped in a result and completed. Unlike the reauth tasks, this task makes no
 * comparison with a current user.
 */
package app.auth.tasks;

/**
 * SignIn Operation with PhoneAuth Credential.
 */
public final class SignInPhoneTask
    extends AuthOperation<f.h.c.h.d, firebase.auth.internal.ProviderCallback> {
  public final f.h.a.d.j.h.n1 request;

  public SignInPhoneTask(app.auth.internal.PhoneAuthCredential credential, String tenantId) {
    super(2);
    // Only credential is checked here; tenantId goes into the request as given.
    f.h.a.d.f.n.t.b(credential);
    request = new f.h.a.d.j.h.n1(credential, tenantId);
  }

  @Override
  public final String getName() {
    return "signInWithPhoneNumber";
  }

  @Override
  public final void execute() {
    firebase.auth.internal.DefaultFirebaseUser newUser = AuthTaskExecutor.buildUserResponse(app, response);
    dispatcher.a(callbacks, newUser);
    f.h.c.h.u.w result = new f.h.c.h.u.w(newUser);
    finished = true;
    completion.complete(result, null);
  }

  @Override
  public final f.h.a.d.f.k.h.o<AuthApiClient, f.h.c.h.d> buildCall() {
    f.h.a.d.f.k.h.o.a builder = f.h.a.d.f.k.h.o.a();
    builder.b = false;
    builder.c = fallbackRetry ? null : new f.h.a.d.f.d[]{f.h.a.d.j.h.s1.b};
    builder.a = new SignInPhoneCall(this);
    return builder.a();
  }
}
