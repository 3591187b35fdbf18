package app.auth.tasks;

/**
 * Delivers a result to a callback.
 */
public interface ResultDispatcher {
  /**
   * Implementations may ignore values, as FailedStatusDispatcher does.
   */
  void dispatch(app.auth.internal.PhoneAuthProvider.PhoneAuthCallbacks callback, Object... values);
}
