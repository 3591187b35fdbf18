package billing.client;

import java.util.List;

/** Callback which will be triggered to notify application about the product is acquired. */
public interface PurchasesUpdatedListener {

  /** Invoked when products are acquired. */
  void onPurchasesUpdated(BillingResult result, List<Purchase> purchases);
}
