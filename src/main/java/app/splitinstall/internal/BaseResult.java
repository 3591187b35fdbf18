package app.splitinstall.internal;

/** A result of the asset-pack service: the session and the pack it is for. */
public class BaseResult {
    public final int sessionId;
    public final String packName;

    /**
     * Both values are kept as given; packName is not checked for null.
     */
    public BaseResult(int sessionId, String packName) {
        this.sessionId = sessionId;
        this.packName = packName;
    }
}
