package app.splitinstall.internal;

import android.content.Context;

import app.splitinstall.inject.Provider;

/**
 * The asset-pack services: the Play Store one and the local-testing one, each made on first use (they depend
 * on this registry through the graph).
 */
public final class ListenerRegistry {
    public final Context context;
    public final Provider<ModuleStateListener> service;
    /**
     * The local-testing service leads back to this registry through the callback dispatcher, so it
     * is read only on use.
     */
    public final Provider<ModuleManager> localTestingService;

    public ListenerRegistry(Context context, Provider<ModuleStateListener> service,
                            Provider<ModuleManager> localTestingService) {
        this.context = context;
        this.service = service;
        this.localTestingService = localTestingService;
    }
}
