package app.auth.tasks;

import android.os.RemoteException;

/**
 * App Service Call Implementation for SimpleTask, sent for the current user.
 */
public final class SimpleTaskCall
    implements f.h.a.d.f.k.h.k {
  public final SimpleTask operation;

  /**
   * Create a SimpleTask Method Call.
   *
   * @param operation the SimpleTask operation doing the base call.
   */
  public SimpleTaskCall(SimpleTask operation) {
    this.operation = operation;
  }

  /**
   * Triggers the RPC Call for SimpleTask.
   */
  @Override
  public final void a(Object service, Object source)
      throws RemoteException {
    // The completion is bound before the call so the account-info reply completes this source.
    operation.completion = new ResultCompletion<>(operation, (f.h.a.d.p.h) source);
    // Both branches depend on user.f0(), so user must be set before the call runs.
    if (operation.fallbackRetry) {
      ((AuthApiClient) service).getService().getAccountInfoFallback(
          operation.user.f0(), operation.callback);
    } else {
      ((AuthApiClient) service).getService().getAccountInfo(
          new f.h.a.d.j.h.i0(operation.user.f0()), operation.callback);
    }
  }
}
