package app.auth.tasks;

import android.os.RemoteException;

/**
 * App Service Implementation for CheckActionCode.
 */
public final class CheckActionCodeCall implements f.h.a.d.f.k.h.k {
  public final CheckActionCodeTask operation;

  /**
   * Create a CheckActionCode Method Call.
   *
   * @param operation the CheckActionCode operation doing the base call.
   */
  public CheckActionCodeCall(CheckActionCodeTask operation) {
    this.operation = operation;
  }

  /**
   * Triggers the RPC Call to CheckActionCode.
   */
  @Override
  public final void a(Object service, Object source) throws RemoteException {
    // This rebinds on every run, so after a fallback retry the completion points at the retry's
    // source.
    operation.completion = new ResultCompletion<>(operation, (f.h.a.d.p.h) source);
    // The fallback call sends only request.f and leaves out the tenant id.
    if (operation.fallbackRetry) {
      ((AuthApiClient) service).getService().checkActionCodeFallback(
          operation.request.f, operation.callback);
    } else {
      ((AuthApiClient) service).getService().checkActionCode(
          operation.request, operation.callback);
    }
  }
}
