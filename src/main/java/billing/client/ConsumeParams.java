/*
 * Describes a consume request built through its builder. The builder sets only the purchase token,
 * so developerPayload stays null unless something assigns the public field directly.
 */
package billing.client;

/**
 * Parameters of a consume request.
 */
public final class ConsumeParams {

  public String purchaseToken;
  public String developerPayload;

  private ConsumeParams() {
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  /** Builder for {@link ConsumeParams}. */
  public static final class Builder {

    private String purchaseToken;

    private Builder() {
    }

    public Builder setPurchaseToken(String purchaseToken) {
      this.purchaseToken = purchaseToken;
      return this;
    }

    public ConsumeParams build() {
      final ConsumeParams params = new ConsumeParams();
      params.purchaseToken = purchaseToken;
      return params;
    }
  }
}
