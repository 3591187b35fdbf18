/*
 * Reauthenticates with an email-link credential and confirms the account. The service response is
 * built into a user and compared with the current user. The task then completes with that user, or
 * fails with status 17024. ReauthEmailLinkCall sends the request, and buildCall wires that call
 * in.
 */
package app.auth.tasks;

import com.google.android.gms.common.api.Status;

/**
 * Reauthenticates User with Email and Link Credential.
 */
public final class ReauthEmailLinkTask
    extends AuthOperation<f.h.c.h.d, firebase.auth.internal.ProviderCallback> {
  public final f.h.a.d.j.h.l1 request;

  public ReauthEmailLinkTask(f.h.c.h.e credential) {
    super(2);
    f.h.a.d.f.n.t.a((Object) credential, (Object) "credential cannot be null or empty");
    request = new f.h.a.d.j.h.l1(credential);
  }

  @Override
  public final String getName() {
    return "reauthenticateWithEmailLinkWithData";
  }

  @Override
  public final void execute() {
    firebase.auth.internal.DefaultFirebaseUser newUser = AuthTaskExecutor.buildUserResponse(app, response);
    firebase.auth.internal.DefaultFirebaseUser currentUser = (firebase.auth.internal.DefaultFirebaseUser) user;
    // The compare of userInfo.f ignores case, so values such as "Ab" and "aB" count as the same
    // user.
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
    // c stays null on a fallback rerun started by UnsupportedApiRetry; first runs pass a
    // one-element array.
    builder.c = fallbackRetry ? null : new f.h.a.d.f.d[]{f.h.a.d.j.h.s1.b};
    builder.a = new ReauthEmailLinkCall(this);
    return builder.a();
  }
}
