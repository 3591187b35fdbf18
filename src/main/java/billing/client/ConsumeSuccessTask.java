package billing.client;

import billing.util.BillingLogger;

/** Helper task for ConsumeResponseListener.onConsumeResponse success. */
public class ConsumeSuccessTask implements Runnable {
  public final ConsumeResponseListener listener;
  public final BillingResult purchase;
  public final String token;

  public ConsumeSuccessTask(ConsumeResponseListener listener, BillingResult purchase, String token) {
    this.listener = listener;
    this.purchase = purchase;
    this.token = token;
  }

  /**
   * Runs on the thread the task is posted to and passes the stored result and token through
   * unchanged.
   */
  public void run() {
    BillingLogger.logVerbose("BillingClient", "Successfully consumed purchase.");
    listener.onConsumeResponse(purchase, token);
  }
}
