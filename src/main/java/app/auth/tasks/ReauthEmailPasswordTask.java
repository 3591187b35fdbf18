/*
 * Reauthenticates with email and password without returning a user. The response is built into a
 * user only to confirm that it matches the current one. On a match the callbacks get the new user
 * and the Void result is set; otherwise the task fails with status 17024.
 */
package app.auth.tasks;

import com.google.android.gms.common.api.Status;

/**
 * Reauthenticates User with Email and Password Credential.
 */
public final class ReauthEmailPasswordTask
    extends AuthOperation<Void, firebase.auth.internal.ProviderCallback> {
  public final f.h.a.d.j.h.j1 request;

  public ReauthEmailPasswordTask(String email, String password, String tenantId) {
    super(2);
    f.h.a.d.f.n.t.a(email, (Object) "email cannot be null or empty");
    f.h.a.d.f.n.t.a(password, (Object) "password cannot be null or empty");
    request = new f.h.a.d.j.h.j1(email, password, tenantId);
  }

  @Override
  public final String getName() {
    return "reauthenticateWithEmailPassword";
  }

  @Override
  public final void execute() {
    firebase.auth.internal.DefaultFirebaseUser newUser = AuthTaskExecutor.buildUserResponse(app, response);
    firebase.auth.internal.DefaultFirebaseUser currentUser = (firebase.auth.internal.DefaultFirebaseUser) user;
    if (currentUser.userInfo.f.equalsIgnoreCase(newUser.userInfo.f)) {
      dispatcher.a(callbacks, newUser);
      // Unlike the WithData variant, success goes through setResult(null), because the result type
      // is Void.
      setResult(null);
    } else {
      // The reauthenticated user is not the current one.
      finished = true;
      completion.complete(null, new Status(17024));
    }
  }

  @Override
  public final f.h.a.d.f.k.h.o<AuthApiClient, Void> buildCall() {
    f.h.a.d.f.k.h.o.a builder = f.h.a.d.f.k.h.o.a();
    builder.b = false;
    // c is null on a fallback rerun and holds one element otherwise.
    builder.c = fallbackRetry ? null : new f.h.a.d.f.d[]{f.h.a.d.j.h.s1.b};
    builder.a = new ReauthEmailPasswordCall(this);
    return builder.a();
  }
}
