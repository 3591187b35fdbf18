/*
 * Asks the bound billing service for a buy-intent bundle using the API version, SKU, type and
 * extras given here plus the client's package name; launchBillingFlow submits it to the pool and
 * waits for the bundle.
 */
package billing.client;

import android.os.Bundle;

import java.util.concurrent.Callable;

public class BuyIntentCallable implements Callable {
  public final BillingClientImpl billingClient;
  public final int apiVersion;
  public final String sku;
  public final String type;
  public final Bundle extras;

  public BuyIntentCallable(BillingClientImpl billingClient, int apiVersion, String sku, String type, Bundle extras) {
    this.billingClient = billingClient;
    this.apiVersion = apiVersion;
    this.sku = sku;
    this.type = type;
    this.extras = extras;
  }

  @Override
  public Object call() throws Exception {
    // Reads service when the call runs, so a service cleared by a disconnect makes the call throw
    // inside the task.
    return billingClient.service.getBuyIntentWithExtras(apiVersion,
      billingClient.appContext.getPackageName(),
      sku,
      type,
      null,
      extras);
  }
}
