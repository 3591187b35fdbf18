/*
 * Runs on the main thread when the service refuses a consume. It logs the nonzero response code
 * and then gives the listener the prebuilt result together with the original purchase token.
 */
package billing.client;

import billing.util.BillingLogger;

// Helper task for ConsumeResponseListener.onConsumeResponse error.
public class ConsumeErrorTask implements Runnable {
  public final int responseCode;
  public final ConsumeResponseListener listener;
  public final BillingResult result;
  public final String token;

  public ConsumeErrorTask(int responseCode, ConsumeResponseListener listener, BillingResult result, String token) {
    this.responseCode = responseCode;
    this.listener = listener;
    this.result = result;
    this.token = token;
  }

  public void run() {
    BillingLogger.logWarn("BillingClient", "Error consuming purchase with token. Response code: "
      + responseCode);
    listener.onConsumeResponse(result, token);
  }
}
