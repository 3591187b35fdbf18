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
  public final void dispatch(f.h.c.h.n.b callback, Object... values) {
    // The values argument is ignored; only the stored status is reported.
    callback.a(AuthExceptions.toFirebaseException(status));
  }
}
