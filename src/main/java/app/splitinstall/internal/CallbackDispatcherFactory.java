/*
 * Builds a new CallbackDispatcher on each get from nine providers. Eight are resolved on the spot,
 * so a dispatcher shares a part with other objects only when that provider returns the same
 * instance each time. The listener registry provider is handed over unresolved.
 */
package app.splitinstall.internal;

import android.content.Context;
import app.splitinstall.common.Notifier;
import app.splitinstall.inject.Provider;
import java.util.concurrent.Executor;

/** Makes a CallbackDispatcher from its parts. */
public final class CallbackDispatcherFactory implements Provider<CallbackDispatcher> {
    public final Provider<Context> contextProvider;
    public final Provider<ChunkStore> chunkStoreProvider;
    public final Provider<TaskQueue> taskQueueProvider;
    public final Provider<ListenerRegistry> listenerRegistryProvider;
    public final Provider<NotificationManager> notificationManagerProvider;
    public final Provider<Helper> helperProvider;
    public final Provider<Notifier> notifierProvider;
    public final Provider<Executor> executorProvider;
    /**
     * Both executor providers have the same type, so swapping them in the constructor call below
     * would still compile; keep the argument order matched to the parameters.
     */
    public final Provider<Executor> backgroundExecutorProvider;

    public CallbackDispatcherFactory(Provider<Context> contextProvider, Provider<ChunkStore> chunkStoreProvider, Provider<TaskQueue> taskQueueProvider, Provider<ListenerRegistry> listenerRegistryProvider, Provider<NotificationManager> notificationManagerProvider, Provider<Helper> helperProvider, Provider<Notifier> notifierProvider, Provider<Executor> executorProvider, Provider<Executor> backgroundExecutorProvider) {
        this.contextProvider = contextProvider;
        this.chunkStoreProvider = chunkStoreProvider;
        this.taskQueueProvider = taskQueueProvider;
        this.listenerRegistryProvider = listenerRegistryProvider;
        this.notificationManagerProvider = notificationManagerProvider;
        this.helperProvider = helperProvider;
        this.notifierProvider = notifierProvider;
        this.executorProvider = executorProvider;
        this.backgroundExecutorProvider = backgroundExecutorProvider;
    }

    @Override
    public CallbackDispatcher get() {
        // Resolving listenerRegistryProvider here would build a registry while the dispatcher is
        // being built, and the registry reaches back to this factory through its ModuleManager
        // provider, so the provider itself is passed.
        return new CallbackDispatcher(contextProvider.get(), chunkStoreProvider.get(), taskQueueProvider.get(), listenerRegistryProvider, notificationManagerProvider.get(), helperProvider.get(), notifierProvider.get(), executorProvider.get(), backgroundExecutorProvider.get());
    }
}
