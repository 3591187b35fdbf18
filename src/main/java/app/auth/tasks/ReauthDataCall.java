package app.auth.tasks;

import android.os.RemoteException;

/**
 * App Service Call Implementation for ReauthDataTask.
 */
public final class ReauthDataCall implements f.h.a.d.f.k.h.k {
 public final ReauthDataTask operation;

  /**
   * Create a Reauth Data Method Call.
   *
   * @param operation the ReauthData operation doing the base call.
   */
  public ReauthDataCall(ReauthDataTask operation) {
    this.operation = operation;
  }

  /**
   * Triggers the RPC Call for ReauthDataTask.
   */
  @Override
  public final void a(Object service, Object source) throws RemoteException {
    // Rebinding here means a fallback retry completes its own source.
    operation.completion = new ResultCompletion<>(operation, (f.h.a.d.p.h) source);
    // Fallback sends only request.f instead of the full request.
    if (operation.fallbackRetry) {
      ((AuthApiClient) service).getService().reauthenticateFallback(
          operation.request.f, operation.callback);
    } else {
      ((AuthApiClient) service).getService().reauthenticate(
          operation.request, operation.callback);
    }
  }
}
