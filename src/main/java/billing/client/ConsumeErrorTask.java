package billing.client;

import billing.util.BillingLogger;

// Helper task for ConsumeResponseListener.onConsumeResponse error.
public class ConsumeErrorTask implements Runnable {
  public final int responseCode;
  public final ConsumeResponseListener listener;
  public final BillingResult purchase;
  public final String token;

  public ConsumeErrorTask(int responseCode, ConsumeResponseListener listener, BillingResult purchase, String token) {
    this.responseCode = responseCode;
    this.listener = listener;
    this.purchase = purchase;
    this.token = token;
  }

  /**
   * The response code is only logged; the listener receives the stored result as it was given.
   */
  public void run() {
    int responseCode = this.responseCode;
    BillingLogger.logWarn("BillingClient", "Error consuming purchase with token. Response code: "
      + responseCode);
    listener.onConsumeResponse(purchase, token);
  }
}
