package app.auth.tasks;

/**
 * Creates User Operation using Email-Password Credentials, i.e. contacts Service to Create User.
 */
public final class CreateUserEmailTask extends AuthOperation<f.h.c.h.d, firebase.auth.internal.ProviderCallback> {
  public final f.h.a.d.j.h.g0 request;

  /**
   * Creates CreateUserEmail Password Task.
   *
   * @param email User Email.
   * @param password User Password.
   * @param tenantId third value passed with the credentials.
   */
  public CreateUserEmailTask(String email, String password, String tenantId) {
    super(2);
    // Email and password are checked before any RPC, while the tenant id may be null.
    f.h.a.d.f.n.t.a(email, (Object) "email cannot be null or empty");
    f.h.a.d.f.n.t.a(password, (Object) "password cannot be null or empty");
    request = new f.h.a.d.j.h.g0(email, password, tenantId);
  }

  @Override
  public final String getName() {
    return "createUserWithEmailAndPassword";
  }

  /**
   * Builds the created user from the response and completes with it.
   */
  @Override
  public final void execute() {
    firebase.auth.internal.DefaultFirebaseUser newUser = AuthTaskExecutor.buildUserResponse(app, response);
    // Listeners are updated with the new user before the task result is delivered.
    dispatcher.a(callbacks, newUser);
    f.h.c.h.u.w result = new f.h.c.h.u.w(newUser);
    // finished is set before complete so the operation is already marked done when listeners run.
    finished = true;
    completion.complete(result, null);
  }

  @Override
  public final f.h.a.d.f.k.h.o<AuthApiClient, f.h.c.h.d> buildCall()  {
    f.h.a.d.f.k.h.o.a builder = f.h.a.d.f.k.h.o.a();
    builder.b = false;
    // The first attempt requires s1.b, and the fallback retry drops it.
    builder.c = fallbackRetry ? null : new f.h.a.d.f.d[] {f.h.a.d.j.h.s1.b};
    builder.a = new CreateUserEmailCall(this);
    return builder.a();
  }
}
