package app.auth.tasks;

import android.os.RemoteException;

/**
 * App Service Implementation for SignIn with Phone Number.
 */
public final class SignInPhoneCall implements f.h.a.d.f.k.h.k {
  public final SignInPhoneTask operation;

  /**
   * Create a SignIn with Phone Class.
   *
   * @param operation the SignInPhone operation doing the base call.
   */
  public SignInPhoneCall(SignInPhoneTask operation) {
    this.operation = operation;
  }

  /**
   * Triggers the RPC Call to SignIn with Phone Number.
   */
  @Override
  public final void a(Object service, Object source) throws RemoteException {
    // Binding the completion first means a fallback rerun completes its own source and not the
    // first attempt's.
    operation.completion = new ResultCompletion<>(operation, (f.h.a.d.p.h) source);
    // In fallback mode only request.f is sent, and the tenant id carried by the request is not
    // passed.
    if (operation.fallbackRetry) {
      ((AuthApiClient) service).getService().signInWithPhoneNumberFallback(
          operation.request.f, operation.callback);
    } else {
      ((AuthApiClient) service).getService().signInWithPhoneNumber(
          operation.request, operation.callback);
    }
  }
}
