/*
 * Delivers a setup result to the connection's listener on the main thread while holding the
 * connection lock, so invalidate cannot interleave; once the listener is invalidated it is null
 * and nothing is delivered.
 */
package billing.client;

public class ResultNotifier implements Runnable {
  public final BillingClientImpl.BillingServiceConnection connection;
  public final BillingResult result;

  public ResultNotifier(BillingClientImpl.BillingServiceConnection connection, BillingResult result) {
    this.connection = connection;
    this.result = result;
  }

  @Override
  public void run() {
    synchronized (connection.lock) {
      if (connection.listener != null) {
        connection.listener.onResult(result);
      }
    }
  }
}
