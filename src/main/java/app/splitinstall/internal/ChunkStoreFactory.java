/*
 * Builds a new ChunkStore on each get, resolving the context holder, notification manager and
 * executor providers at once.
 */
package app.splitinstall.internal;

import app.splitinstall.inject.Provider;
import java.util.concurrent.Executor;

/** Makes a ChunkStore from its parts. */
public final class ChunkStoreFactory implements Provider<ChunkStore> {
    public final Provider<ContextHolder> contextHolderProvider;
    public final Provider<ListenerRegistry> listenerRegistryProvider;
    public final Provider<NotificationManager> notificationManagerProvider;
    public final Provider<Executor> executorProvider;

    public ChunkStoreFactory(Provider<ContextHolder> contextHolderProvider, Provider<ListenerRegistry> listenerRegistryProvider, Provider<NotificationManager> notificationManagerProvider, Provider<Executor> executorProvider) {
        this.contextHolderProvider = contextHolderProvider;
        this.listenerRegistryProvider = listenerRegistryProvider;
        this.notificationManagerProvider = notificationManagerProvider;
        this.executorProvider = executorProvider;
    }

    @Override
    public ChunkStore get() {
        // The registry provider goes in unresolved because CallbackDispatcherFactory resolves a
        // ChunkStore while it makes a dispatcher, and the registry leads through ModuleManager
        // back to that dispatcher. Resolving the registry here could start that chain during
        // construction.
        return new ChunkStore(contextHolderProvider.get(), listenerRegistryProvider, notificationManagerProvider.get(), executorProvider.get());
    }
}
