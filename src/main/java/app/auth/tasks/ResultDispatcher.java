package app.auth.tasks;

/**
 * Delivers a result to a callback.
 */
public interface ResultDispatcher {
  /**
   * Implementations may ignore values, as FailedStatusDispatcher does.
   */
  void dispatch(f.h.c.h.n.b callback, Object... values);
}
