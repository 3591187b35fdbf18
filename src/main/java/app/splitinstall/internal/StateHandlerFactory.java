/*
 * Builds a new StateHandler on each get() from five providers.
 */
package app.splitinstall.internal;

import app.splitinstall.inject.Provider;
import java.util.concurrent.Executor;

/** Makes a StateHandler from its parts. */
public final class StateHandlerFactory implements Provider<StateHandler> {
    public final Provider<ContextHolder> contextHolderProvider;
    public final Provider<ListenerRegistry> listenerRegistryProvider;
    public final Provider<ChunkStore> chunkStoreProvider;
    public final Provider<Executor> executorProvider;
    public final Provider<NotificationManager> notificationManagerProvider;

    public StateHandlerFactory(Provider<ContextHolder> contextHolderProvider, Provider<ListenerRegistry> listenerRegistryProvider, Provider<ChunkStore> chunkStoreProvider, Provider<Executor> executorProvider, Provider<NotificationManager> notificationManagerProvider) {
        this.contextHolderProvider = contextHolderProvider;
        this.listenerRegistryProvider = listenerRegistryProvider;
        this.chunkStoreProvider = chunkStoreProvider;
        this.executorProvider = executorProvider;
        this.notificationManagerProvider = notificationManagerProvider;
    }

    @Override
    public StateHandler get() {
        // The arguments follow the StateHandler constructor order. Four providers are resolved on
        // every call, while the listener registry provider is passed through as is. Each call
        // returns a new handler, and whether handlers share a chunk store or an executor is up to
        // those providers.
        return new StateHandler(contextHolderProvider.get(), listenerRegistryProvider, chunkStoreProvider.get(), executorProvider.get(), notificationManagerProvider.get());
    }
}
