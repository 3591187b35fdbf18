/*
 * Reports a stored failure Status to phone-auth callbacks by converting it with AuthExceptions and
 * passing it to onVerificationFailed; any extra values are ignored.
 */
package app.auth.tasks;

import com.google.android.gms.common.api.Status;

/**
 * Dispatcher that reports a failed status to the callback.
 */
public final class FailedStatusDispatcher
    implements ResultDispatcher {
  public final Status status;

  public FailedStatusDispatcher(Status status) {
    this.status = status;
  }

  @Override
  public final void dispatch(app.auth.internal.PhoneAuthProvider.PhoneAuthCallbacks callback, Object... values) {
    callback.onVerificationFailed(AuthExceptions.toFirebaseException(status));
  }
}
