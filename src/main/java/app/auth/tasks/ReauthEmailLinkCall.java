package app.auth.tasks;

import android.os.RemoteException;

/**
 * App Service Implementation for Reauthenticating User with Email Credential and Link.
 */
public final class ReauthEmailLinkCall implements f.h.a.d.f.k.h.k {
  public final ReauthEmailLinkTask operation;

  /**
   * Create an EmailLink Reauthentication class.
   *
   * @param operation the ReauthEmailLink operation doing the base call.
   */
  public ReauthEmailLinkCall(ReauthEmailLinkTask operation) {
    this.operation = operation;
  }

  /**
   * Triggers the RPC Call to Reauthenticate the User with Email and Link.
   */
  @Override
  public final void a(Object service, Object source) throws RemoteException {
    // The completion must be bound to this call's source before the RPC starts, so that execute()
    // completes the task this call belongs to and not one from an earlier run.
    operation.completion = new ResultCompletion<>(operation, (f.h.a.d.p.h) source);
    // The fallback variant sends only the request's f value rather than the whole request
    // object.
    if (operation.fallbackRetry) {
      ((AuthApiClient) service).getService().reauthenticateWithEmailLinkFallback(
          operation.request.f, operation.callback);
    } else {
      ((AuthApiClient) service).getService().reauthenticateWithEmailLink(
          operation.request, operation.callback);
    }
  }
}
