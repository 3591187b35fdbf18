/*
 * Holds the eight collaborators a session manager is built with, all fixed at construction because
 * every field is final.
 */
package app.splitinstall.internal;

import app.splitinstall.inject.Provider;
import app.splitinstall.fetch.Fetcher;
import java.util.concurrent.Executor;

/** The asset-pack manager of the app. */
public final class SessionManager {
    public final ContextHolder contextHolder;
    /**
     * These are kept as providers rather than instances, so the listener registry and the callback
     * dispatcher below are obtained only when a caller asks for them, not when this manager is
     * built.
     */
    public final Provider<ListenerRegistry> listenerRegistry;
    public final Provider<CallbackDispatcher> callbackDispatcher;
    public final Fetcher fetcher;
    public final ChunkStore chunkStore;
    public final NotificationManager notificationManager;
    public final Helper helper;
    public final Executor executor;

    public SessionManager(ContextHolder contextHolder, Provider<ListenerRegistry> listenerRegistry, Provider<CallbackDispatcher> callbackDispatcher, Fetcher fetcher, ChunkStore chunkStore, NotificationManager notificationManager, Helper helper, Executor executor) {
        this.contextHolder = contextHolder;
        this.listenerRegistry = listenerRegistry;
        this.callbackDispatcher = callbackDispatcher;
        this.fetcher = fetcher;
        this.chunkStore = chunkStore;
        this.notificationManager = notificationManager;
        this.helper = helper;
        this.executor = executor;
    }
}
