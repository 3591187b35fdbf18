package billing.client;

/**
 * Parameters of a billing flow request.
 */
public class BillingParams {

  public String sku;
  public String oldSkuToken;
  public String accountId;
  public String obfuscatedAccountId;
  /**
   * Defaults to 0 when no proration mode is set.
   */
  public int prorationMode = 0;
  public boolean vrMode;
  public SkuDetails skuDetails;
}
