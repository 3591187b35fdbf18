/*
 * Holds one product listing as its raw JSON string plus the parsed object. The constructor throws
 * JSONException on malformed input, which querySkuDetails turns into code 6. SkuDetailsResult
 * carries a response code, debug message and list back to the listener.
 */
package billing.client;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an in-app product's listing details.
 */
public class SkuDetails {

  public static class SkuDetailsResult {

    public final int responseCode;
    public final String debugMessage;
    public List<SkuDetails> skuDetailsList;

    public SkuDetailsResult(int responseCode, String debugMessage, List<SkuDetails> skuDetailsList) {
      this.responseCode = responseCode;
      this.debugMessage = debugMessage;
      this.skuDetailsList = skuDetailsList;
    }
  }

  /**
   * Get stock keeping unit
   */
  public String getSku() {
    // Reads "productId"; a missing key gives an empty string, not null.
    return jsonObject.optString("productId");
  }

  public final String json;
  public final JSONObject jsonObject;

  public SkuDetails(String skuDetailsJson) throws JSONException {
    this.json = skuDetailsJson;
    this.jsonObject = new JSONObject(this.json);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof SkuDetails)) {
      return false;
    }
    SkuDetails other = (SkuDetails) o;
    // Two details are equal only when their raw JSON strings match exactly, so a difference in key
    // order or spacing makes them unequal.
    return TextUtils.equals(this.json, other.json);
  }

  @Override
  public int hashCode() {
    return this.json.hashCode();
  }

  @Override
  public String toString() {
    String valueOf = String.valueOf(this.json);
    return valueOf.length() != 0 ? "SkuDetails: ".concat(valueOf) : new String("SkuDetails: ");
  }

}
