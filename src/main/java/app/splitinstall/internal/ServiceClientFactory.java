/*
 * Builds a new ServiceClient on each get() call from four providers.
 */
package app.splitinstall.internal;

import app.splitinstall.inject.Provider;

/** Makes a ServiceClient from its parts. */
public final class ServiceClientFactory implements Provider<ServiceClient> {
    public final Provider<ContextHolder> contextHolderProvider;
    public final Provider<ListenerRegistry> listenerRegistryProvider;
    public final Provider<CallbackDispatcher> callbackDispatcherProvider;
    public final Provider<NotificationManager> notificationManagerProvider;

    public ServiceClientFactory(Provider<ContextHolder> contextHolderProvider, Provider<ListenerRegistry> listenerRegistryProvider, Provider<CallbackDispatcher> callbackDispatcherProvider, Provider<NotificationManager> notificationManagerProvider) {
        this.contextHolderProvider = contextHolderProvider;
        this.listenerRegistryProvider = listenerRegistryProvider;
        this.callbackDispatcherProvider = callbackDispatcherProvider;
        this.notificationManagerProvider = notificationManagerProvider;
    }

    @Override
    public ServiceClient get() {
        // The context holder and notification manager are resolved here, at build time. The
        // listener registry and callback dispatcher providers are handed over unresolved, so
        // nothing is fetched from them here. Each call returns a new client.
        return new ServiceClient(contextHolderProvider.get(), listenerRegistryProvider, callbackDispatcherProvider, notificationManagerProvider.get());
    }
}
