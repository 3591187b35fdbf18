/*
 * Keeps the chunk store's collaborators in final fields set once at construction. The listener
 * registry is held as a provider and is reached through get, so building a ChunkStore does not
 * build a registry.
 */
package app.splitinstall.internal;

import app.splitinstall.inject.Provider;
import java.util.concurrent.Executor;

/** The extraction state of the chunks of the packs. */
public final class ChunkStore {
    public final ContextHolder contextHolder;
    public final Provider<ListenerRegistry> listenerRegistry;
    public final NotificationManager notificationManager;
    public final Executor executor;

    public ChunkStore(ContextHolder contextHolder, Provider<ListenerRegistry> listenerRegistry, NotificationManager notificationManager, Executor executor) {
        this.contextHolder = contextHolder;
        this.listenerRegistry = listenerRegistry;
        this.notificationManager = notificationManager;
        this.executor = executor;
    }
}
