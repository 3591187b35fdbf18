package app.auth.tasks;

import com.google.android.gms.common.api.Status;
import f.h.c.h.FirebaseAuth;

/**
 * Completing task operation by returning method success or failure response as defined.
 */
public final class ResultCompletion<ResultT, CallbackT> {
  public final f.h.a.d.p.h<ResultT> source;
  public final AuthOperation<ResultT, CallbackT> operation;

  public ResultCompletion(AuthOperation<ResultT, CallbackT> operation, f.h.a.d.p.h<ResultT> source) {
    this.operation = operation;
    this.source = source;
  }

  /**
   * Completes the task with the result, or, when a status is given, fails it with the exception
   * built from the operation's error details, its colliding credential or the status.
   *
   * @param status failure status, or null on success.
   * @param result the object result from the task, if it succeeds.
   */
  public final void complete(ResultT result, Status status) {
    // Throws if no source is set, which happens when complete runs before a Call's a() has bound
    // one.
    f.h.a.d.f.n.t.a(
        (Object) source,
        (Object) "completion source cannot be null");
    // A non-null status always fails the task, even when a result is also given.
    if (status != null) {
      // The order decides which failure is reported: error details win, then a colliding
      // credential, and only then the plain status.
      if (operation.errorDetails != null) {
        source.a.a(
            AuthExceptions.toAuthFailure(
                FirebaseAuth.getInstance(operation.app), operation.errorDetails));
      } else if (operation.credential != null) {
        source.a.a(
            AuthExceptions.toCollisionException(
                status,
                operation.credential,
                operation.email,
                operation.phoneNumber));
      } else {
        source.a.a(AuthExceptions.toFirebaseException(status));
      }
    } else {
      // A null result with a null status is delivered as a success, which is how Void operations
      // finish.
      source.a.a(result);
    }
  }
}
