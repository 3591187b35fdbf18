package billing.client;

import java.util.concurrent.Callable;

/**
 * Asks the service for a version 3 buy intent for the stored SKU and SKU type, reading the service field
 * when it runs.
 */
public class LegacyBuyIntentCallable implements Callable {
  public final BillingClientImpl billingClient;
  public final String sku;
  public final String skuType;

  public LegacyBuyIntentCallable(BillingClientImpl billingClient, String sku, String skuType) {
    this.billingClient = billingClient;
    this.sku = sku;
    this.skuType = skuType;
  }

  @Override
  public Object call() throws Exception {
    // service is read when call runs, not at construction. The version is 3 and the extra argument
    // is null.
    return billingClient.service.getBuyIntent(3,
      billingClient.appContext.getPackageName(), sku, skuType, null);
  }
}
