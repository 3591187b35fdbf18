/*
 * Connects to the store's in-app billing service through a bound Android service, runs billing
 * calls against it on a worker pool and hands the results back on the main thread. startConnection
 * binds. The connection's onServiceConnected then probes which API versions the service accepts
 * for subscriptions and in-app items, sets the feature flags and clientState, and reports the
 * setup result. Each later call checks isReady and submits its work through submitTask, which also
 * schedules a main-thread TimeoutTask. launchBillingFlow and queryPurchases block on the Future,
 * while SKU details and consume post their listener callback later. endConnection invalidates the
 * connection, unbinds and stops the pool.
 */
package billing.client;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

import com.android.billingclient.api.SkuDetailsParams;

import billing.util.BillingLogger;
import inappbilling.service.InAppBillingService;
import inappbilling.service.InAppBillingServiceStub;

/**
 * Billing client that talks to the in-app billing service.
 */
public class BillingClientImpl extends BaseBillingClient {

  // 0 = disconnected, 1 = connecting, 2 = connected, 3 = closed
  public int clientState = 0;

  /**
   * The setup task writes these flags on a worker thread from the highest API version the service
   * accepted; queryPurchases reads pendingPurchasesSupported to choose which service call it
   * makes.
   */
  public boolean subscriptionsSupported;
  public boolean priceChangeSupported;
  public boolean subscriptionUpdateSupported;
  public boolean purchaseHistorySupported;
  public boolean pendingPurchasesSupported;
  public boolean inAppApiV10Supported;
  /**
   * Set by the caller in the constructor; pending purchases are requested from the service only
   * when this and pendingPurchasesSupported are both true.
   */
  public boolean pendingPurchasesEnabled;

  /**
   * Replaced on every startConnection and set to null by endConnection.
   */
  public BillingServiceConnection serviceConnection;
  /**
   * Set when the binding connects and cleared on disconnect, failed setup, setup timeout or
   * endConnection; a task that calls it while it is null throws inside the task.
   */
  public InAppBillingService service;
  public Context appContext;
  public final int sdkVersion;
  /**
   * Sent to the service in the bind intent and in every request bundle.
   */
  public final String versionName;
  public final int apiVersion;
  /**
   * Created lazily by submitTask and shut down by endConnection, so the next submitTask builds a
   * fresh pool.
   */
  public ExecutorService executor;
  /**
   * Source of the purchases listener that purchaseUpdateReceiver and reportResult call.
   */
  public ListenerWrapper listenerHolder;

  /**
   * Main-looper handler; listener callbacks and the submitTask timeouts run here.
   */
  public final Handler mainHandler = new Handler(Looper.getMainLooper());

  // Receives purchase results and forwards them to the purchases listener.
  public final ResultReceiver purchaseUpdateReceiver = new ResultReceiver(mainHandler) {
    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
      // Runs on the main thread because the receiver was built with mainHandler.
      PurchasesUpdatedListener purchasesUpdatedListener =
        listenerHolder.receiver.purchasesUpdatedListener;
      if (purchasesUpdatedListener == null) {
        BillingLogger.logWarn("BillingClient", "PurchasesUpdatedListener is null - no way to return the response.");
        return; // No use to continue if there is no listener.
      }
      // The purchases and debug message come from the bundle sent to this receiver; in
      // launchBillingFlow that is the buy-intent bundle.
      final List<Purchase> purchases = BillingLogger.extractPurchases(resultData);
      final BillingResult.BillingResultBuilder builder = BillingResult.newBuilder();
      builder.responseCode = resultCode;
      builder.debugMessage = BillingLogger.getDebugMessage(resultData, "BillingClient");
      purchasesUpdatedListener.onPurchasesUpdated(builder.build(), purchases);
    }
  };

  /**
   * Reads the version name, keeps the application context and wraps the purchases listener; no
   * binding happens until startConnection.
   */
  public BillingClientImpl(Context context, int apiVersion, int sdkVersion, boolean pendingPurchasesEnabled, PurchasesUpdatedListener listener)
    throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
    String versionName;

    try {
      // The version name comes from a static VERSION_NAME field on a class looked up by name; any
      // failure, such as a missing class or field, falls back to the fixed string below.
      final Class<?> configClass = Class.forName("f.d.a.b.a");
      final Field field = configClass.getField("VERSION_NAME");

      versionName = (String) field.get(null);
    } catch (Exception ignore) {
      versionName = "2.1.0";
    }


    this.apiVersion = apiVersion;
    this.sdkVersion = sdkVersion;
    this.versionName = versionName;
    this.appContext = context.getApplicationContext();
    this.listenerHolder = new ListenerWrapper(appContext, listener);

    this.pendingPurchasesEnabled = pendingPurchasesEnabled;
  }

  @Override
  public boolean isReady() {
    // All three must hold, because a disconnect or endConnection clears service or
    // serviceConnection while the state can still read 2.
    return clientState == 2 && service != null && serviceConnection != null;
  }

  /**
   * Picks the error a call reports when it is not ready: state 0 or 3 gives SERVICE_DISCONNECTED,
   * and any other state gives ERROR, so a call made during setup (state 1) reports ERROR.
   */
  public final BillingResult clientStateResult() {
    if (clientState == 0 || clientState == 3) {
      return BillingResponseCode.SERVICE_DISCONNECTED;
    } else {
      return BillingResponseCode.ERROR;
    }
  }

  /**
   * Passes a failure to the purchases listener with no purchases and returns the same result, so
   * launchBillingFlow reports each failure both ways.
   */
  public final BillingResult reportResult(BillingResult result) {
    PurchasesUpdatedListener purchasesUpdatedListener =
      listenerHolder.receiver.purchasesUpdatedListener;
    purchasesUpdatedListener.onPurchasesUpdated(result, null);
    return result;
  }

  public void startConnection(BillingServiceListener listener) {
    // Binds the store's billing service; the connection reports the setup result to the listener.
    clientState = 1;
    // Each start gets a new connection object that holds this listener; endConnection invalidates
    // that object so it stops reporting.
    serviceConnection = new BillingServiceConnection(listener);
    Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
    serviceIntent.setPackage("com.android.vending");
    serviceIntent.putExtra("playBillingLibraryVersion", versionName);
    // False means no binding was made, so the state goes back to 0 and the listener gets
    // BILLING_UNAVAILABLE at once, on the calling thread.
    if (!appContext.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE)) {
      BillingLogger.logWarn("BillingClient", "Connection to Billing service is blocked.");
      clientState = 0;
      listener.onResult(BillingResponseCode.BILLING_UNAVAILABLE);
    }
  }

  public void endConnection() {
    // The client is closed for good; the invalidated connection sends no further results.
    clientState = 3;
    if (serviceConnection != null) {
      // Invalidating first makes an in-flight setup task stop at its disposed check, and makes a
      // queued ResultNotifier find a null listener.
      serviceConnection.invalidate();
      // Unbinds only if the service had connected.
      if (service != null) {
        appContext.unbindService(serviceConnection);
      }
      serviceConnection = null;
    }
    service = null;
    if (executor != null) {
      // shutdownNow interrupts running tasks, and postToMainThread then drops their callbacks;
      // clearing the field lets a later submitTask create a new pool.
      executor.shutdownNow();
      executor = null;
    }
  }

  public BillingResult launchBillingFlow(Activity activity, BillingParams params) {
    // When not ready, the failure goes to the purchases listener and is also returned.
    if (!isReady()) {
      return reportResult(clientStateResult());
    }
    Bundle extras = new Bundle();
    extras.putString("playBillingLibraryVersion", versionName);
    // Uses API version 6, with the SKU and type taken from the SkuDetails JSON; submitTask's timer
    // fires at 4750 ms, before this 5000 ms wait ends, and cancels the task.
    Future<Bundle> future = submitTask(new BuyIntentCallable(this, 6, params.skuDetails.getSku(),
      params.skuDetails.jsonObject.optString("type"), extras), 5000L, null);
    Bundle buyIntent;
    try {
      // Blocks the calling thread for up to 5000 ms. A cancel by TimeoutTask arrives as
      // CancellationException and becomes SERVICE_TIMEOUT. A service exception arrives wrapped in
      // ExecutionException and becomes SERVICE_DISCONNECTED, and so does the null future of a
      // rejected submit.
      buyIntent = future.get(5000L, TimeUnit.MILLISECONDS);
    } catch (TimeoutException | CancellationException ex) {
      return reportResult(BillingResponseCode.SERVICE_TIMEOUT);
    } catch (Exception e) {
      BillingLogger.logWarn("BillingClient", "Exception while launching billing flow: " + e + "; try to reconnect");
      return reportResult(BillingResponseCode.SERVICE_DISCONNECTED);
    }
    BillingResult.BillingResultBuilder builder = BillingResult.newBuilder();
    builder.responseCode = BillingLogger.getResponseCode(buyIntent, "BillingClient");
    builder.debugMessage = BillingLogger.getDebugMessage(buyIntent, "BillingClient");
    // Any nonzero code ends the flow here; only 0 carries on to deliver the buy intent.
    if (builder.responseCode != 0) {
      BillingLogger.logWarn("BillingClient", "Unable to buy item, Error response code: " + builder.responseCode);
      return reportResult(builder.build());
    }
    // The store's answer is the outcome of its purchase screen; it reaches the purchases listener the way
    // that screen's result does.
    purchaseUpdateReceiver.send(builder.responseCode, buyIntent);
    return BillingResponseCode.OK;
  }

  public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
    // When not ready, the listener is answered synchronously on the caller's thread.
    if (!isReady()) {
      listener.onSkuDetailsResponse(BillingResponseCode.SERVICE_DISCONNECTED, null);
      return;
    }
    final String skuType = params.getSkuType();
    final List<String> skus = params.getSkusList();
    // The query runs on the pool and its callback is posted to the main thread. With a 30000 ms
    // timeout the timer fires at 28500 ms; if the task is still running, the timer cancels it and
    // reports SERVICE_TIMEOUT. The interrupted task then posts nothing, because postToMainThread
    // checks the interrupt flag.
    submitTask(new Callable<Void>() {
      public Void call() {
        final SkuDetails.SkuDetailsResult result = querySkuDetails(skuType, skus);
        postToMainThread(new Runnable() {
          @Override
          public void run() {
            BillingResult.BillingResultBuilder builder = BillingResult.newBuilder();
            builder.responseCode = result.responseCode;
            builder.debugMessage = result.debugMessage;
            listener.onSkuDetailsResponse(builder.build(), result.skuDetailsList);
          }
        });
        return null;
      }
    }, 30000L, new Runnable() {
      @Override
      public void run() {
        listener.onSkuDetailsResponse(BillingResponseCode.SERVICE_TIMEOUT, null);
      }
    });
  }

  /** Asks the service for the details of the SKUs; runs on the executor. */
  public final SkuDetails.SkuDetailsResult querySkuDetails(String skuType, List<String> skus) {
    Bundle query = new Bundle();
    // The Bundle needs an ArrayList, so the SKU list is copied into one.
    query.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(skus));
    query.putString("playBillingLibraryVersion", versionName);
    Bundle skuDetails;
    try {
      // Uses API version 3. Any exception, including a null service after a disconnect, yields
      // code -1 with a disconnected message.
      skuDetails = service.getSkuDetails(3, appContext.getPackageName(), skuType, query);
    } catch (Exception e) {
      BillingLogger.logWarn("BillingClient", "querySkuDetailsAsync got a remote exception (try to reconnect)." + e);
      return new SkuDetails.SkuDetailsResult(-1, "Service connection is disconnected.", null);
    }
    int responseCode = BillingLogger.getResponseCode(skuDetails, "BillingClient");
    String debugMessage = BillingLogger.getDebugMessage(skuDetails, "BillingClient");
    ArrayList<String> detailsList = skuDetails == null ? null : skuDetails.getStringArrayList("DETAILS_LIST");
    // A zero code without DETAILS_LIST still counts as a failure and is reported as code 6; a
    // nonzero code is passed through unchanged.
    if (responseCode != 0 || detailsList == null) {
      BillingLogger.logWarn("BillingClient", "getSkuDetails() failed. Response code: " + responseCode);
      return new SkuDetails.SkuDetailsResult(responseCode != 0 ? responseCode : 6, debugMessage, null);
    }
    List<SkuDetails> skuDetailsList = new ArrayList<>();
    // One entry that cannot be decoded discards the whole list and reports code 6; an empty
    // DETAILS_LIST gives code 0 and an empty list.
    for (String json : detailsList) {
      try {
        skuDetailsList.add(new SkuDetails(json));
      } catch (JSONException e) {
        BillingLogger.logWarn("BillingClient", "Got a JSON exception trying to decode SkuDetails.");
        return new SkuDetails.SkuDetailsResult(6, "Error trying to decode SkuDetails.", null);
      }
    }
    return new SkuDetails.SkuDetailsResult(0, debugMessage, skuDetailsList);
  }

  public void consumeAsync(ConsumeParams params, final ConsumeResponseListener listener) {
    // The token is read before the readiness check, so even the not-ready reply carries it.
    final String token = params.purchaseToken;
    if (!isReady()) {
      listener.onConsumeResponse(BillingResponseCode.SERVICE_DISCONNECTED, token);
      return;
    }
    submitTask(new Callable<Void>() {
      public Void call() {
        try {
          // Uses API version 3; the returned int is the response code itself, not a bundle.
          int responseCode = service.consumePurchase(3, appContext.getPackageName(), token);
          BillingResult.BillingResultBuilder builder = BillingResult.newBuilder();
          builder.responseCode = responseCode;
          // Each outcome is posted to the main thread through its own task; the result holds only
          // the response code, with no debug message.
          if (responseCode == 0) {
            postToMainThread(new ConsumeSuccessTask(listener, builder.build(), token));
          } else {
            postToMainThread(new ConsumeErrorTask(responseCode, listener, builder.build(), token));
          }
        } catch (Exception e) {
          // A call that throws, for example because a disconnect cleared service, is reported as
          // SERVICE_DISCONNECTED.
          postToMainThread(new ConsumeExceptionTask(e, listener, token));
        }
        return null;
      }
    }, 30000L, new Runnable() {
      @Override
      public void run() {
        listener.onConsumeResponse(BillingResponseCode.SERVICE_TIMEOUT, token);
      }
    });
  }

  @Override
  public Purchase.PurchasesResult queryPurchases(final String skuType) {
    if (!isReady()) {
      return new Purchase.PurchasesResult(BillingResponseCode.SERVICE_DISCONNECTED, null);
    }
    // An empty or null type is rejected before any work is submitted.
    if (TextUtils.isEmpty(skuType)) {
      BillingLogger.logWarn("BillingClient", "Please provide a valid SKU type.");
      return new Purchase.PurchasesResult(BillingResponseCode.INVALID_SKU_TYPE, null);
    }
    Future<Purchase.PurchasesResult> future =
      submitTask(new Callable<Purchase.PurchasesResult>() {
        public Purchase.PurchasesResult call() {
          BillingLogger.logVerbose("BillingClient", "Querying owned items, item type: " + skuType);
          ArrayList<Purchase> allPurchases = new ArrayList<>();
          // Pending purchases are requested only when the service accepted API 9 at setup and the
          // caller enabled them.
          boolean ignoreMissingPurchaseTokenBug = pendingPurchasesSupported && pendingPurchasesEnabled;
          Bundle bundle = new Bundle();
          bundle.putString("playBillingLibraryVersion", versionName);
          if (ignoreMissingPurchaseTokenBug) {
            bundle.putBoolean("enablePendingPurchases", true);
          }
          String nextPageToken = null;

          // Pages through the owned items. Each response may carry INAPP_CONTINUATION_TOKEN, which
          // is sent back with the next request, and a null or empty token ends the loop. All pages
          // share the same 5000 ms budget.
          do {
            Bundle ownedItems;
            try {
              // Calls getPurchasesWithExtras at API 9 when it is supported, and otherwise plain
              // getPurchases at API 3.
              if (pendingPurchasesSupported) {
                ownedItems = service.getPurchasesWithExtras(9, appContext.getPackageName(),
                  skuType, nextPageToken, bundle);
              } else {
                ownedItems = service.getPurchases(3, appContext.getPackageName(),
                  skuType, nextPageToken);
              }
            } catch (Exception e) {
              BillingLogger.logWarn("BillingClient", "Got exception trying to get purchases: " + e
                + "; try to reconnect");
              return new Purchase.PurchasesResult(BillingResponseCode.SERVICE_DISCONNECTED, null);
            }

            // Stays ERROR unless every check below passes; a nonzero service code replaces it with
            // the service's own result.
            BillingResult billingResult = BillingResponseCode.ERROR;

            if (ownedItems == null) {
              BillingLogger.logWarn("BillingClient", String.format("%s got null owned items list", "getPurchase()"));
            } else {
              int responseCode = BillingLogger.getResponseCode(ownedItems, "BillingClient");
              String debugMessage = BillingLogger.getDebugMessage(ownedItems, "BillingClient");
              BillingResult.BillingResultBuilder builder = BillingResult.newBuilder();
              builder.responseCode = responseCode;
              builder.debugMessage = debugMessage;
              BillingResult responseResult = builder.build();
              if (responseCode != 0) {
                BillingLogger.logWarn("BillingClient", String.format("%s failed. Response code: %s", "getPurchase()", responseCode));
                billingResult = responseResult;
              } else if (!ownedItems.containsKey("INAPP_PURCHASE_ITEM_LIST")
                || !ownedItems.containsKey("INAPP_PURCHASE_DATA_LIST")
                || !ownedItems.containsKey("INAPP_DATA_SIGNATURE_LIST")) {
                BillingLogger.logWarn("BillingClient", String.format("Bundle returned from %s doesn't contain required fields.", "getPurchase()"));
              } else {
                ArrayList<String> ownedSkus =
                  ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                ArrayList<String> purchaseDataList =
                  ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatureList =
                  ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                if (ownedSkus == null) {
                  BillingLogger.logWarn("BillingClient", String.format("Bundle returned from %s contains null SKUs list.", "getPurchase()"));
                } else if (purchaseDataList == null) {
                  BillingLogger.logWarn("BillingClient", String.format("Bundle returned from %s contains null purchases list.", "getPurchase()"));
                } else if (signatureList == null) {
                  BillingLogger.logWarn("BillingClient", String.format("Bundle returned from %s contains null signatures list.", "getPurchase()"));
                } else {
                  billingResult = BillingResponseCode.OK;
                }
              }
            }

            // Compares identity with the shared OK constant, which is assigned only once all
            // checks have passed.
            if (billingResult != BillingResponseCode.OK) {
              return new Purchase.PurchasesResult(billingResult, null);
            }

            ArrayList<String> ownedSkus =
              ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
            ArrayList<String> purchaseDataList =
              ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatureList =
              ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");

            // The three lists are read in parallel by index and sized by the purchase data list;
            // with three entries, index 1 pairs the second SKU, data string and signature. An
            // exception thrown in this task surfaces from future.get as ERROR.
            for (int i = 0; i < purchaseDataList.size(); ++i) {
              final String purchaseData = purchaseDataList.get(i);
              final String signature = signatureList.get(i);
              final String sku = ownedSkus.get(i);

              BillingLogger.logVerbose("BillingClient", "Sku is owned: " + sku);
              Purchase purchase;
              try {
                // One malformed purchase JSON aborts the whole query and discards the purchases
                // gathered from earlier pages.
                purchase = new Purchase(purchaseData, signature);
              } catch (JSONException e) {
                BillingLogger.logWarn("BillingClient", "Got an exception trying to decode the purchase: " + e);
                return new Purchase.PurchasesResult(BillingResponseCode.ERROR, null);
              }

              // An empty token is only logged; the purchase is still returned.
              if (TextUtils.isEmpty(purchase.getPurchaseToken())) {
                BillingLogger.logWarn("BillingClient", "BUG: empty/null token!");
              }
              allPurchases.add(purchase);
            }

            nextPageToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
            BillingLogger.logVerbose("BillingClient",
              "Continuation token: " + nextPageToken);
          } while (!TextUtils.isEmpty(nextPageToken));

          return new Purchase.PurchasesResult(BillingResponseCode.OK, allPurchases);
        }
      }, 5000, null);

    try {
      // The timer fires at 4750 ms and cancels the task, which becomes SERVICE_TIMEOUT here; any
      // other failure of the task maps to ERROR.
      return future.get(5000, TimeUnit.MILLISECONDS);
    } catch (TimeoutException | CancellationException ex) {
      return new Purchase.PurchasesResult(BillingResponseCode.SERVICE_TIMEOUT, null);
    } catch (Exception e) {
      return new Purchase.PurchasesResult(BillingResponseCode.ERROR, null);
    }
  }

  /**
   * Receives the bind callbacks for one startConnection call and holds its setup listener until
   * invalidated.
   */
  public final class BillingServiceConnection implements ServiceConnection {

    // Guards the fields below; they should be accessed only with the lock obtained.
    public final Object lock = new Object();
    public BillingServiceListener listener;
    /**
     * Set once by invalidate and never cleared; the setup task checks it before probing.
     */
    public boolean disposed = false;

    private BillingServiceConnection(BillingServiceListener listener) {
      this.listener = listener;
    }

    /**
     * Called by endConnection; after this, no setup result or disconnect reaches the listener.
     */
    public final void invalidate() {
      synchronized (lock) {
        listener = null;
        disposed = true;
      }
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
      BillingLogger.logVerbose("BillingClient", "Billing service connected.");
      // Stored before the probe so that the setup task can call it; the task sets it back to null
      // if setup fails.
      BillingClientImpl.this.service = InAppBillingServiceStub.asInterface(service);
      Future<Void> future = submitTask(new Callable<Void>() {
        public Void call() {
          // Defaults to 3, so a probe that throws before any reply ends in BILLING_UNAVAILABLE.
          int responseCode = 3;
          synchronized (lock) {
            // The connection was already invalidated, so the task stops without probing or
            // reporting.
            if (disposed) {
              return null;
            }
          }
          try {
            String packageName = appContext.getPackageName();
            // Test the API based on the highest APIv3 response code to APIv10 and assign
            // the corresponding value to billing client.
            int highestSupportedVersion = 0;
            // Tries versions from 10 down to 3 and keeps the first one that returns 0; if none
            // does, the highest stays 0 and both subscription flags are false.
            for (int apiVersion = 10; apiVersion >= 3; apiVersion--) {
              responseCode = BillingClientImpl.this.service.isBillingSupported(apiVersion,
                packageName, "subs");
              if (responseCode == 0) {
                highestSupportedVersion = apiVersion;
                break;
              }
            }
            // For example, a highest version of 5 sets both flags, while 4 supports subscriptions
            // but not subscription updates.
            subscriptionUpdateSupported = highestSupportedVersion >= 5;
            subscriptionsSupported = highestSupportedVersion >= 3;
            if (highestSupportedVersion < 3) {
              BillingLogger.logVerbose("BillingClient",
                "In-app billing API does not support subscription on this device.");
            }


            highestSupportedVersion = 0;
            // Runs the same probe for in-app items; the last responseCode from this loop, not the
            // subscription one, decides whether setup succeeded.
            for (int apiVersion = 10; apiVersion >= 3; apiVersion--) {
              responseCode = BillingClientImpl.this.service.isBillingSupported(apiVersion, packageName,
                "inapp");
              if (responseCode == 0) {
                highestSupportedVersion = apiVersion;
                break;
              }
            }
            // For example, a highest version of 8 turns on purchase history and price change, but
            // not pending purchases or API 10.
            inAppApiV10Supported = highestSupportedVersion >= 10;
            pendingPurchasesSupported = highestSupportedVersion >= 9;
            purchaseHistorySupported = highestSupportedVersion >= 8;
            priceChangeSupported = highestSupportedVersion >= 6;
            if (highestSupportedVersion < 3) {
              BillingLogger.logWarn("BillingClient",
                "In-app billing API version 3 is not supported on this device.");
            }

            // A code of 0 means some in-app version from 3 to 10 was accepted.
            if (responseCode == 0) {
              clientState = 2;
            } else {
              clientState = 0;
              BillingClientImpl.this.service = null;
            }
          } catch (Exception e) {
            BillingLogger.logWarn("BillingClient",
              "Exception while checking if billing is supported; try to reconnect");
            clientState = 0;
            BillingClientImpl.this.service = null;
          }
          // The result is posted to the main thread, and ResultNotifier drops it if the connection
          // was invalidated in the meantime.
          if (responseCode == 0) {
            deliverResult(BillingResponseCode.OK);
          } else {
            deliverResult(BillingResponseCode.BILLING_UNAVAILABLE);
          }
          return null;
        }
      }, 30000L, new Runnable() {
        @Override
        public void run() {
          // Runs on the main thread if setup is still going at 28500 ms, after TimeoutTask has
          // cancelled it.
          BillingClientImpl.this.clientState = 0;
          BillingClientImpl.this.service = null;
          deliverResult(BillingResponseCode.SERVICE_TIMEOUT);
        }
      });
      // A null future means the pool rejected the task; clientState is still 1 at this point, so
      // the listener gets ERROR.
      if (future == null) {
        postToMainThread(new ResultNotifier(this, clientStateResult()));
      }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
      BillingLogger.logWarn("BillingClient", "Billing service disconnected.");
      // Clearing service and state makes isReady fail; the listener is told under the lock, so it
      // is skipped after invalidate.
      BillingClientImpl.this.service = null;
      BillingClientImpl.this.clientState = 0;
      synchronized (lock) {
        if (listener != null) {
          listener.onDisconnected();
        }
      }
    }

    /** Posts the result to the listener on the main thread. */
    private void deliverResult(BillingResult result) {
      postToMainThread(new ResultNotifier(this, result));
    }
  }

  /** Posts input runnable to the main thread unless the current thread was interrupted. */
  public final void postToMainThread(Runnable runnable) {
    // interrupted() also clears the flag, so a task cancelled by TimeoutTask or shutdownNow posts
    // no callback.
    if (Thread.interrupted()) {
      return;
    }
    mainHandler.post(runnable);
  }

  /**
   * Runs the task on the pool and schedules a TimeoutTask on the main thread at 95% of the
   * timeout: 30000 gives 28500 ms, and 5000 gives 4750 ms, which fires before a caller's 5000 ms
   * wait ends. Returns null if the pool refuses the task, and in that case no timer is scheduled
   * and the timeout callback never runs.
   */
  public final <T> Future<T> submitTask(Callable<T> task, long timeout, final Runnable timeoutRunnable) {
    long delay = (long) (0.95 * timeout);
    if (executor == null) {
      // Builds a fixed-size pool of NUMBER_OF_THREADS threads, and builds a new one after
      // endConnection has cleared the old one.
      executor = Executors.newFixedThreadPool(BillingLogger.NUMBER_OF_THREADS);
    }
    Future<T> future;


    try {
      future = executor.submit(task);
    } catch (Exception e) {
      BillingLogger.logWarn("BillingClient", "Async task throws exception " + e);
      return null;
    }
    mainHandler.postDelayed(new TimeoutTask(future, timeoutRunnable), delay);
    return future;
  }
}
