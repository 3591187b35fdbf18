package billing.client;

/** Listener that notifies when a consumption operation finishes. */
public interface ConsumeResponseListener {
  /**
   * Notifies that consumption operation has finished.
   *
   * @param billingResult Result of the operation.
   * @param purchaseToken Purchase token provided to onConsumeResponse.
   */
  void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
