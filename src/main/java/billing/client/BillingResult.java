package billing.client;

/**
 * Data object holding the response code of a billing operation.
 */
public final class BillingResult {

  public int responseCode;

  public static BillingResultBuilder newBuilder() {
    return new BillingResultBuilder();
  }

  /** Builder for {@link BillingResult}. */
  public static class BillingResultBuilder {

    public int responseCode;
    public String debugMessage;

    private BillingResultBuilder() {
    }

    /**
     * Only the response code is copied; the debug message is dropped when the result is built.
     */
    public BillingResult build() {
      final BillingResult result = new BillingResult();
      result.responseCode = responseCode;
      return result;
    }
  }
}
