/*
 * Changes the current user's email. UpdateEmailCall sends the user's f0() value with newEmail, and
 * the response is rebuilt into a user that the callbacks receive before the Void result is set.
 */
package app.auth.tasks;

/**
 * Updates the Email of the Current User.
 */
public final class UpdateEmailTask
    extends AuthOperation<Void, firebase.auth.internal.ProviderCallback> {
  public final String newEmail;

  public UpdateEmailTask(String newEmail) {
    super(2);
    f.h.a.d.f.n.t.a(newEmail, (Object) "email cannot be null or empty");
    this.newEmail = newEmail;
  }

  @Override
  public final String getName() {
    return "updateEmail";
  }

  @Override
  public final void execute() {
    // The rebuilt user goes only to the callbacks; the task itself completes with no value.
    dispatcher.a(callbacks, AuthTaskExecutor.buildUserResponse(app, response));
    setResult(null);
  }

  @Override
  public final f.h.a.d.f.k.h.o<AuthApiClient, Void> buildCall() {
    f.h.a.d.f.k.h.o.a builder = f.h.a.d.f.k.h.o.a();
    builder.b = false;
    builder.c = fallbackRetry ? null : new f.h.a.d.f.d[]{f.h.a.d.j.h.s1.b};
    builder.a = new UpdateEmailCall(this);
    return builder.a();
  }
}
