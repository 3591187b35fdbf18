/*
 * Builds a SessionManager on each get() from eight providers, one per constructor argument.
 */
package app.splitinstall.internal;

import app.splitinstall.fetch.Fetcher;
import app.splitinstall.inject.Provider;
import java.util.concurrent.Executor;

/** Makes a SessionManager from its parts. */
public final class SessionManagerFactory implements Provider<SessionManager> {
    /**
     * There is one provider per SessionManager dependency. The factory resolves six of them on
     * each build and forwards two unchanged.
     */
    public final Provider<ContextHolder> contextHolderProvider;
    public final Provider<ListenerRegistry> listenerRegistryProvider;
    public final Provider<CallbackDispatcher> callbackDispatcherProvider;
    public final Provider<Fetcher> fetcherProvider;
    public final Provider<ChunkStore> chunkStoreProvider;
    public final Provider<NotificationManager> notificationManagerProvider;
    public final Provider<Helper> helperProvider;
    public final Provider<Executor> executorProvider;

    public SessionManagerFactory(Provider<ContextHolder> contextHolderProvider, Provider<ListenerRegistry> listenerRegistryProvider, Provider<CallbackDispatcher> callbackDispatcherProvider, Provider<Fetcher> fetcherProvider, Provider<ChunkStore> chunkStoreProvider, Provider<NotificationManager> notificationManagerProvider, Provider<Helper> helperProvider, Provider<Executor> executorProvider) {
        this.contextHolderProvider = contextHolderProvider;
        this.listenerRegistryProvider = listenerRegistryProvider;
        this.callbackDispatcherProvider = callbackDispatcherProvider;
        this.fetcherProvider = fetcherProvider;
        this.chunkStoreProvider = chunkStoreProvider;
        this.notificationManagerProvider = notificationManagerProvider;
        this.helperProvider = helperProvider;
        this.executorProvider = executorProvider;
    }

    @Override
    public SessionManager get() {
        // The argument order must match the SessionManager constructor. Each call creates a new
        // manager and calls get() again on the six resolved providers, so whether managers share a
        // fetcher or an executor depends on those providers. The listener registry and callback
        // dispatcher providers are passed through unresolved.
        return new SessionManager(contextHolderProvider.get(), listenerRegistryProvider, callbackDispatcherProvider, fetcherProvider.get(), chunkStoreProvider.get(), notificationManagerProvider.get(), helperProvider.get(), executorProvider.get());
    }
}
