package billing.client;

/** Callback for setup complete. */
public interface BillingServiceListener {

  /**
   * Called when the service connection drops after it was made.
   */
  void onDisconnected();

  /**
   * Receives the outcome of setup: OK, unavailable, or timeout.
   */
  void onResult(BillingResult billingResult);
}
