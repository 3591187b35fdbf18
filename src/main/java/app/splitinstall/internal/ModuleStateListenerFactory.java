/*
 * Builds a new ModuleStateListener on each get, resolving the context and notification manager
 * providers at that moment.
 */
package app.splitinstall.internal;

import android.content.Context;
import app.splitinstall.inject.Provider;

/** Makes a ModuleStateListener from its parts. */
public final class ModuleStateListenerFactory implements Provider<ModuleStateListener> {
    public final Provider<Context> contextProvider;
    public final Provider<NotificationManager> notificationManagerProvider;

    public ModuleStateListenerFactory(Provider<Context> contextProvider, Provider<NotificationManager> notificationManagerProvider) {
        this.contextProvider = contextProvider;
        this.notificationManagerProvider = notificationManagerProvider;
    }

    @Override
    public ModuleStateListener get() {
        // Neither constructor argument has a registry field or provider, so both are resolved at
        // once without reaching back into ListenerRegistry.
        return new ModuleStateListener(contextProvider.get(), notificationManagerProvider.get());
    }
}
