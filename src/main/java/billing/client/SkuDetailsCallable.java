package billing.client;

import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * Asks for a subscription-type request at version 5 for a single SKU taken from the parameters.
 */
public class SkuDetailsCallable implements Callable {
  public final BillingClientImpl billingClient;
  public final BillingParams params;
  public final String extraParams;

  public SkuDetailsCallable(BillingClientImpl billingClient, BillingParams params, String extraParams) {
    this.billingClient = billingClient;
    this.params = params;
    this.extraParams = extraParams;
  }

  @Override
  public Object call() throws Exception {
    // Reads the service field only when the call runs, so it fails if the service was cleared
    // before then.
    return billingClient.service.getBuyIntentForSkus(5,
      billingClient.appContext.getPackageName(),
      Arrays.asList(params.sku),
      extraParams,
      "subs",
      null);
  }
}
