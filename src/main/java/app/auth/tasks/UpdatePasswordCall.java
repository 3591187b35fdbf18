package app.auth.tasks;

import android.os.RemoteException;

/**
 * App Service Implementation for Updating Password.
 */
public final class UpdatePasswordCall implements f.h.a.d.f.k.h.k {
  public final UpdatePasswordTask operation;

  /**
   * Create an Update Password method call.
   *
   * @param operation the UpdatePassword operation doing the base call.
   */
  public UpdatePasswordCall(UpdatePasswordTask operation) {
    this.operation = operation;
  }

  /**
   * Triggers the RPC call to update user password.
   */
  @Override
  public final void a(Object service, Object source) throws RemoteException {
    operation.completion = new ResultCompletion<>(operation, (f.h.a.d.p.h) source);
    // Fallback passes the user value and the password directly instead of wrapping them in a
    // request object.
    if (operation.fallbackRetry) {
      ((AuthApiClient) service).getService().updatePasswordFallback(
          operation.user.f0(), operation.password, operation.callback);
    } else {
      ((AuthApiClient) service).getService().updatePassword(
          new f.h.a.d.j.h.c0(operation.user.f0(), operation.password), operation.callback);
    }
  }
}
