package app.splitinstall.internal;

/** Notes each callback of the asset-pack service in the Play Core log. */
public final class SplitLogger {
    public static final SplitLogger instance = new SplitLogger();

    public void onCallbackReceived() {
        // Priority 3 is Log.DEBUG; the line carries the Play Store service's tag.
        ModuleStateListener.logger.log(3, "Callback received", new Object[0]);
    }
}
