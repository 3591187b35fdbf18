package billing.client;

import java.util.concurrent.Callable;

/**
 * Makes a version 3 service call with the stored SKU type and token, reading the service field
 * when it runs.
 */
public class PurchaseHistoryCallable implements Callable {
  public final BillingClientImpl billingClient;
  public final String skuType;
  public final String token;

  public PurchaseHistoryCallable(BillingClientImpl billingClient, String skuType, String token) {
    this.billingClient = billingClient;
    this.skuType = skuType;
    this.token = token;
  }

  @Override
  public Object call() throws Exception {
    return billingClient.service.getBuyIntent(3,
      billingClient.appContext.getPackageName(), skuType, token, null);
  }
}
