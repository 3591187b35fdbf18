/*
 * Holds the dispatcher's collaborators in final fields set once by the constructor. Each one is an
 * instance except the listener registry, which stays behind a provider.
 */
package app.splitinstall.internal;

import app.splitinstall.inject.Provider;
import android.content.Context;
import app.splitinstall.common.Notifier;
import java.util.concurrent.Executor;

/** Dispatches the callbacks of the service. */
public final class CallbackDispatcher {
    public final Context context;
    public final ChunkStore chunkStore;
    public final TaskQueue taskQueue;
    /**
     * Deferring the registry breaks a loop: ListenerRegistry holds a provider of ModuleManager,
     * which holds a provider of this dispatcher, so nothing here builds the registry until get is
     * called.
     */
    public final Provider<ListenerRegistry> listenerRegistry;
    public final NotificationManager notificationManager;
    public final Helper helper;
    public final Notifier notifier;
    public final Executor executor;
    public final Executor backgroundExecutor;

    public CallbackDispatcher(Context context, ChunkStore chunkStore, TaskQueue taskQueue, Provider<ListenerRegistry> listenerRegistry, NotificationManager notificationManager, Helper helper, Notifier notifier, Executor executor, Executor backgroundExecutor) {
        this.context = context;
        this.chunkStore = chunkStore;
        this.taskQueue = taskQueue;
        this.listenerRegistry = listenerRegistry;
        this.notificationManager = notificationManager;
        this.helper = helper;
        this.notifier = notifier;
        this.executor = executor;
        this.backgroundExecutor = backgroundExecutor;
    }
}
