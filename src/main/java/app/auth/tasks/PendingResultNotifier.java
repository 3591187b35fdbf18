/*
 * A Runnable that passes the first pending callback of the owner to a ResultDispatcher, if there
 * is one; other callbacks in the list are not notified.
 */
package app.auth.tasks;

/**
 * Delivers a result to the first pending callback, if there is one.
 */
public final class PendingResultNotifier
    implements Runnable {
  public final AuthStateHolder owner;
  public final ResultDispatcher notifier;

  public PendingResultNotifier(AuthStateHolder owner, ResultDispatcher notifier) {
    this.owner = owner;
    this.notifier = notifier;
  }

  @Override
  public final void run() {
    // Locking keeps the emptiness check and get(0) consistent.
    synchronized (owner.state.pendingCallbacks) {
      if (!owner.state.pendingCallbacks.isEmpty()) {
        notifier.dispatch((app.auth.internal.PhoneAuthProvider.PhoneAuthCallbacks) owner.state.pendingCallbacks.get(0));
      }
    }
  }
}
