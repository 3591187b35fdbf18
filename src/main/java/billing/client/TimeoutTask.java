/*
 * Runs on the main thread after submitTask's delay. If the task is still running, it cancels it
 * with interruption, logs, and runs the optional timeout callback; a task that has already
 * finished or been cancelled is left alone.
 */
package billing.client;

import java.util.concurrent.Future;

import billing.util.BillingLogger;

// Helper task for interrupting an already running task.
public class TimeoutTask implements Runnable {

  public final Future future;
  public final Runnable runnable;

  public TimeoutTask(Future future, Runnable runnable) {
    this.future = future;
    this.runnable = runnable;
  }

  @Override
  public void run() {
    if (!future.isDone() && !future.isCancelled()) {
      future.cancel(true /* interrupt if running */);
      BillingLogger.logWarn("BillingClient", "Async task is taking too long, cancel it!");
      if (runnable != null) {
        runnable.run();
      }
    }
  }
}
