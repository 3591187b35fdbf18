package app.auth.tasks;

import android.os.RemoteException;

/**
 * App Service Implementation for Reauthenticating User with Email Credential and Password.
 */
public final class ReauthEmailPasswordCall implements f.h.a.d.f.k.h.k {
  public final ReauthEmailPasswordTask operation;

  /**
   * Create an EmailPassword Reauthentication class.
   *
   * @param operation the ReauthEmailPassword operation doing the base call.
   */
  public ReauthEmailPasswordCall(ReauthEmailPasswordTask operation) {
    this.operation = operation;
  }

  /**
   * Triggers the RPC Call to Reauthenticate the User with Email and Password.
   */
  @Override
  public final void a(Object service, Object source) throws RemoteException {
    // The completion is set before the RPC, so any reply completes this run's source.
    operation.completion = new ResultCompletion<>(operation, (f.h.a.d.p.h) source);
    // Fallback sends request.f and request.g as separate arguments instead of the request
    // object.
    if (operation.fallbackRetry) {
      ((AuthApiClient) service).getService().reauthenticateWithEmailPasswordFallback(
          operation.request.f, operation.request.g, operation.callback);
    } else {
      ((AuthApiClient) service).getService().reauthenticateWithEmailPassword(
          operation.request, operation.callback);
    }
  }
}
