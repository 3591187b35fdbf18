/*
 * Asks the service, at API version 5, for a subscription buy intent that swaps the SKU in
 * params.sku, wrapped as a one-element list, for newSku, using the client's package name; service
 * is read only when call runs.
 */
package billing.client;

import java.util.Arrays;
import java.util.concurrent.Callable;

public class ReplaceSkusBuyIntentCallable implements Callable {
  public final BillingClientImpl billingClient;
  public final BillingParams params;
  public final String newSku;

  public ReplaceSkusBuyIntentCallable(BillingClientImpl billingClient, BillingParams params, String newSku) {
    this.billingClient = billingClient;
    this.params = params;
    this.newSku = newSku;
  }

  @Override
  public Object call() throws Exception {
    return billingClient.service.getBuyIntentForSkus(5,
      billingClient.appContext.getPackageName(),
      Arrays.asList(params.sku),
      newSku,
      "subs",
      null);
  }
}
