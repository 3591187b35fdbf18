/*
 * Reauthenticates with email and password and returns the auth result. The response becomes a
 * user, which must match the current user before the task completes with it; otherwise the task
 * fails with status 17024. ReauthEmailPasswordDataCall sends the request, and its fallback sends
 * request.f and request.g separately.
 */
package app.auth.tasks;

import com.google.android.gms.common.api.Status;

/**
 * Reauthenticates User with Email and Password Credential and returns the auth result.
 */
public final class ReauthEmailPasswordDataTask
    extends AuthOperation<f.h.c.h.d, firebase.auth.internal.ProviderCallback> {
  public final f.h.a.d.j.h.j1 request;

  public ReauthEmailPasswordDataTask(String email, String password, String tenantId) {
    super(2);
    // Both checks run before the request is built, so a rejected email or password throws before
    // any service call.
    f.h.a.d.f.n.t.a(email, (Object) "email cannot be null or empty");
    f.h.a.d.f.n.t.a(password, (Object) "password cannot be null or empty");
    request = new f.h.a.d.j.h.j1(email, password, tenantId);
  }

  @Override
  public final String getName() {
    return "reauthenticateWithEmailPasswordWithData";
  }

  @Override
  public final void execute() {
    firebase.auth.internal.DefaultFirebaseUser newUser = AuthTaskExecutor.buildUserResponse(app, response);
    firebase.auth.internal.DefaultFirebaseUser currentUser = (firebase.auth.internal.DefaultFirebaseUser) user;
    // The new user is dispatched to the callbacks only when userInfo.f matches, ignoring case.
    if (currentUser.userInfo.f.equalsIgnoreCase(newUser.userInfo.f)) {
      dispatcher.a(callbacks, newUser);
      f.h.c.h.u.w result = new f.h.c.h.u.w(newUser);
      finished = true;
      completion.complete(result, null);
    } else {
      // The reauthenticated user is not the current one.
      finished = true;
      completion.complete(null, new Status(17024));
    }
  }

  @Override
  public final f.h.a.d.f.k.h.o<AuthApiClient, f.h.c.h.d> buildCall() {
    f.h.a.d.f.k.h.o.a builder = f.h.a.d.f.k.h.o.a();
    builder.b = false;
    builder.c = fallbackRetry ? null : new f.h.a.d.f.d[]{f.h.a.d.j.h.s1.b};
    builder.a = new ReauthEmailPasswordDataCall(this);
    return builder.a();
  }
}
