package app.auth.tasks;

import com.google.android.gms.common.api.UnsupportedApiCallException;

/**
 * Continuation that reruns an operation in fallback mode when its task failed with an
 * UnsupportedApiCallException.
 */
public final class UnsupportedApiRetry
    implements f.h.a.d.p.a {
  public final AuthTaskExecutor operation;
  public final AuthCallback callback;

  /**
   * Create an UnsupportedApiRetry Task.
   *
   * @param operation the executor that reruns the operation.
   * @param callback the operation to rerun in fallback mode.
   */
  public UnsupportedApiRetry(AuthTaskExecutor operation, AuthCallback callback) {
    this.operation = operation;
    this.callback = callback;
  }

  /**
   * On an UnsupportedApiCallException, marks the operation for fallback and runs it again;
   * otherwise returns the task unchanged.
   */
  @Override
  public final Object a(f.h.a.d.p.g task) throws Exception {
    // Only an UnsupportedApiCallException triggers a rerun. Any other failure, and any success,
    // passes the original task through unchanged, so the caller sees the first result.
    if (task.a() instanceof UnsupportedApiCallException) {
      ((AuthOperation) callback).fallbackRetry = true;
      // The flag must be set before rerunning, because buildCall and the Call classes read it to
      // pick the fallback RPC and drop the feature requirement.
      return operation.runOperation((AuthOperation) callback);
    }
    return task;
  }
}
