package app.auth.tasks;

import android.os.RemoteException;

/**
 * App Service Implementation for Updating the User's Email.
 */
public final class UpdateEmailCall implements f.h.a.d.f.k.h.k {
  public final UpdateEmailTask operation;

  /**
   * Create an Update Email method call.
   *
   * @param operation the UpdateEmail operation doing the base call.
   */
  public UpdateEmailCall(UpdateEmailTask operation) {
    this.operation = operation;
  }

  /**
   * Triggers the RPC call to update user email.
   */
  @Override
  public final void a(Object service, Object source) throws RemoteException {
    operation.completion = new ResultCompletion<>(operation, (f.h.a.d.p.h) source);
    // Both branches send user.f0() with the new email. The normal path wraps them in a request
    // object, while the fallback passes them directly.
    if (operation.fallbackRetry) {
      ((AuthApiClient) service).getService().updateEmailFallback(
          operation.user.f0(), operation.newEmail, operation.callback);
    } else {
      ((AuthApiClient) service).getService().updateEmail(
          new f.h.a.d.j.h.a0(operation.user.f0(), operation.newEmail), operation.callback);
    }
  }
}
