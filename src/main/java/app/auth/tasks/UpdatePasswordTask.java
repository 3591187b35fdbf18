/*
 * Changes the current user's password. UpdatePasswordCall sends the user's f0() value with the new
 * password, either as one request or, on fallback, as two separate arguments.
 */
package app.auth.tasks;

/**
 * Updates the Password of the Current User.
 */
public final class UpdatePasswordTask
    extends AuthOperation<Void, firebase.auth.internal.ProviderCallback> {
  public final String password;

  public UpdatePasswordTask(String password) {
    super(2);
    f.h.a.d.f.n.t.a(password, (Object) "password cannot be null or empty");
    this.password = password;
  }

  @Override
  public final String getName() {
    return "updatePassword";
  }

  @Override
  public final void execute() {
    // The callbacks receive the user rebuilt from the response before setResult(null) completes
    // the Void task.
    dispatcher.a(callbacks, AuthTaskExecutor.buildUserResponse(app, response));
    setResult(null);
  }

  @Override
  public final f.h.a.d.f.k.h.o<AuthApiClient, Void> buildCall() {
    f.h.a.d.f.k.h.o.a builder = f.h.a.d.f.k.h.o.a();
    builder.b = false;
    builder.c = fallbackRetry ? null : new f.h.a.d.f.d[]{f.h.a.d.j.h.s1.b};
    builder.a = new UpdatePasswordCall(this);
    return builder.a();
  }
}
