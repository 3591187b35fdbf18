/*
 * Holds what a state handler is built with: the context holder, chunk store, executor and
 * notification manager as resolved objects, and the listener registry as a provider, so it is
 * fetched only on demand.
 */
package app.splitinstall.internal;

import app.splitinstall.inject.Provider;
import java.util.concurrent.Executor;

/** The writer of the state of the packs. */
public final class StateHandler {
    public final ContextHolder contextHolder;
    public final Provider<ListenerRegistry> listenerRegistry;
    public final ChunkStore chunkStore;
    public final Executor executor;
    public final NotificationManager notificationManager;

    public StateHandler(ContextHolder contextHolder, Provider<ListenerRegistry> listenerRegistry, ChunkStore chunkStore, Executor executor, NotificationManager notificationManager) {
        this.contextHolder = contextHolder;
        this.listenerRegistry = listenerRegistry;
        this.chunkStore = chunkStore;
        this.executor = executor;
        this.notificationManager = notificationManager;
    }
}
