/*
 * Wraps one purchase record: the raw JSON string and signature from the service, plus a parsed
 * JSONObject that the getters read with defaults rather than failing on missing keys. Parsing
 * happens in the constructor, so a malformed string throws JSONException there.
 */
package billing.client;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an in-app billing purchase.
 */
public class Purchase {

  /** The states getPurchaseState gives. */
  public @interface PurchaseState {
    int PURCHASED = 1;
    int PENDING = 2;
  }

  public String getPackageName() {
    return jsonObject.optString("packageName");
  }

  public static class PurchasesResult {

    public List<Purchase> purchases;

    public PurchasesResult(BillingResult billingResult, List<Purchase> purchases) {
      this.purchases = purchases;
    }
  }

  public final String json;
  public final String signature;
  public final JSONObject jsonObject;

  public Purchase(String purchaseJson, String signature) throws JSONException {
    this.json = purchaseJson;
    this.signature = signature;
    this.jsonObject = new JSONObject(this.json);
  }

  public int getPurchaseState() {
    // A raw state of 4 maps to PENDING (2); any other value, or a missing one through the default
    // of 1, maps to PURCHASED.
    switch (this.jsonObject.optInt("purchaseState", 1)) {
      case 4:
        return 2;
      default:
        return 1;
    }
  }

  public String getPurchaseToken() {
    String str = this.jsonObject.optString("purchaseToken");
    // The "token" key wins over "purchaseToken" when present; if both are set, the "token" value
    // is returned.
    Object str2 = this.jsonObject.opt("token");
    if (str2 != null) {
      return str2.toString();
    }
    return str;
  }

  /**
   * Get stock keeping unit
   */
  public String getProductId() {
    return jsonObject.optString("productId");
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof Purchase)) {
      return false;
    }
    Purchase other = (Purchase) o;
    return TextUtils.equals(this.json, other.json) && TextUtils.equals(this.signature, other.signature);
  }

  @Override
  public int hashCode() {
    // The hash uses only json, which stays consistent with equals because equal purchases share
    // the same json.
    return this.json.hashCode();
  }

  @Override
  public String toString() {
    String valueOf = String.valueOf(this.json);
    return valueOf.length() != 0 ? "Purchase. Json: ".concat(valueOf) : new String("Purchase. Json: ");
  }

}
