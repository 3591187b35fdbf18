package billing.client;

/**
 * Parameters of a consume request.
 */
public final class ConsumeParams {

  public String purchaseToken;
  public String developerPayload;

  /**
   * The constructor is private, so instances cannot be created with new from outside this class.
   */
  private ConsumeParams() {
  }
}
