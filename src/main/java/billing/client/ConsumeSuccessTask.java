/*
 * Runs on the main thread after the service returns 0 for a consume, logs the success and passes
 * the prebuilt result and the same token to the listener.
 */
package billing.client;

import billing.util.BillingLogger;

/** Helper task for ConsumeResponseListener.onConsumeResponse success. */
public class ConsumeSuccessTask implements Runnable {
  public final ConsumeResponseListener listener;
  public final BillingResult result;
  public final String token;

  public ConsumeSuccessTask(ConsumeResponseListener listener, BillingResult result, String token) {
    this.listener = listener;
    this.result = result;
    this.token = token;
  }

  public void run() {
    BillingLogger.logVerbose("BillingClient", "Successfully consumed purchase.");
    listener.onConsumeResponse(result, token);
  }
}
