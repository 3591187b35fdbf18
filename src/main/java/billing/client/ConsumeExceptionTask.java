/*
 * Reports a consume call that threw: it logs the exception and tells the listener
 * SERVICE_DISCONNECTED with the original token, because no response code came back.
 */
package billing.client;

import billing.util.BillingLogger;

/** Helper task for ConsumeResponseListener.onConsumeResponse exception. */
public class ConsumeExceptionTask implements Runnable {
  public final Exception ex;
  public final ConsumeResponseListener listener;
  public final String token;

  public ConsumeExceptionTask(Exception ex, ConsumeResponseListener listener, String token) {
    this.ex = ex;
    this.listener = listener;
    this.token = token;
  }

  public void run() {
    BillingLogger.logWarn("BillingClient", "Error consuming purchase; ex: " + ex);
    listener.onConsumeResponse(BillingResponseCode.SERVICE_DISCONNECTED, token);
  }
}
