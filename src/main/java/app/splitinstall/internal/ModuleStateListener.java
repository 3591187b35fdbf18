/*
 * Holds the context and notification manager of the Play Store asset-pack service, both fixed at
 * construction.
 */
package app.splitinstall.internal;

import android.content.Context;

/** The asset-pack service of the Play Store. */
public final class ModuleStateListener {
    /**
     * Messages go to the PlayCore log tag, with AssetPackServiceImpl as a label inside the text.
     */
    public static final Logger logger = new Logger("AssetPackServiceImpl");

    public final Context context;
    public final NotificationManager notificationManager;

    public ModuleStateListener(Context context, NotificationManager notificationManager) {
        this.context = context;
        this.notificationManager = notificationManager;
    }
}
