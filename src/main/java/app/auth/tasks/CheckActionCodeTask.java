package app.auth.tasks;

/**
 * Checks an Action Code with the Service.
 */
public final class CheckActionCodeTask extends AuthOperation<Object, firebase.auth.internal.ProviderCallback>  {
  public final f.h.a.d.j.h.e0 request;

  /**
   * Initializes Validation of Code Operation.
   *
   * @param code the action code value to validate.
   * @param tenantId the second value passed with the code.
   */
  public CheckActionCodeTask(String code, String tenantId) {
    // This operation passes 4 to AuthOperation, while the others here pass 2.
    super(4);
    // The tenant id is not checked and may be null.
    f.h.a.d.f.n.t.a(code, (Object) "code cannot be null or empty");
    request = new f.h.a.d.j.h.e0(code, tenantId);
  }

  @Override
  public final String getName() {
    return "checkActionCode";
  }

  @Override
  public final void execute() {
    // The result is built only from the inherited code field; no user is built or dispatched.
    f.h.c.h.u.s response = new f.h.c.h.u.s(code);
    // Completing never fails here because the status is null.
    finished = true;
    completion.complete(response, null);
  }

  @Override
  public final f.h.a.d.f.k.h.o<AuthApiClient, Object> buildCall() {
    f.h.a.d.f.k.h.o.a builder = f.h.a.d.f.k.h.o.a();
    builder.b = false;
    // Fallback reruns drop the s1.b feature requirement.
    builder.c = fallbackRetry ? null : new f.h.a.d.f.d[]{f.h.a.d.j.h.s1.b};
    builder.a = new CheckActionCodeCall(this);
    return builder.a();
  }
}
