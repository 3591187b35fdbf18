package app.auth.tasks;

import android.os.RemoteException;

/**
 * App Service Implementation for CreateUser with Email and Password.
 */
public final class CreateUserEmailCall
    implements f.h.a.d.f.k.h.k {
  public final CreateUserEmailTask operation;

  /**
   * Create a Create User with Email Method Call.
   *
   * @param operation the CreateUserEmail operation doing the base call.
   */
  public CreateUserEmailCall(CreateUserEmailTask operation) {
    this.operation = operation;
  }

  /**
   * Triggers the RPC call to create a user.
   */
  @Override
  public final void a(Object service, Object source)
      throws RemoteException {
    // The completion is bound before the RPC starts, so a fast reply still finds it set.
    operation.completion = new ResultCompletion<>(operation, (f.h.a.d.p.h) source);
    // Fallback passes email and password (f, g) loosely; the tenant id in the request is not
    // sent.
    if (operation.fallbackRetry) {
      ((AuthApiClient) service).getService().createUserWithEmailAndPasswordFallback(
          operation.request.f, operation.request.g, operation.callback);
    } else {
      ((AuthApiClient) service).getService().createUserWithEmailAndPassword(
          operation.request, operation.callback);
    }
  }
}
