package app.auth.tasks;

import android.os.RemoteException;

/**
 * App Service Implementation for Reauthenticating User with Email Credential and Password.
 */
public final class ReauthEmailPasswordDataCall implements f.h.a.d.f.k.h.k {
  public final ReauthEmailPasswordDataTask operation;

  /**
   * Create an EmailPassword Reauthentication class.
   *
   * @param operation the ReauthEmailPassword operation doing the base call.
   */
  public ReauthEmailPasswordDataCall(ReauthEmailPasswordDataTask operation) {
    this.operation = operation;
  }

  /**
   * Triggers the RPC Call to Reauthenticate the User with Email and Password.
   */
  @Override
  public final void a(Object service, Object source) throws RemoteException {
    // The completion is rebound on each attempt, so only the latest source is completed.
    operation.completion = new ResultCompletion<>(operation, (f.h.a.d.p.h) source);
    // This uses the same service methods as ReauthEmailPasswordCall; the two differ only in how
    // their tasks complete.
    if (operation.fallbackRetry) {
      ((AuthApiClient) service).getService().reauthenticateWithEmailPasswordFallback(
          operation.request.f, operation.request.g, operation.callback);
    } else {
      ((AuthApiClient) service).getService().reauthenticateWithEmailPassword(
          operation.request, operation.callback);
    }
  }
}
