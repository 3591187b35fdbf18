package billing.client;

import java.util.List;

/** Callback that notifies when an sku details query finishes. */
public interface SkuDetailsResponseListener {
  /**
   * Called to notify that an sku details query operation completed.
   *
   * @param billingResult The result of the sku details query operation.
   */
  void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
