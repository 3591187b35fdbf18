/*
 * Builds a local-testing ModuleManager from six providers, resolving all of them except the
 * callback dispatcher on each get. Every call makes a new manager with its own pack status map, so
 * statuses set through one manager are not seen through another.
 */
package app.splitinstall.internal;

import android.content.Context;

import java.util.concurrent.Executor;

import app.splitinstall.inject.Provider;

/** Makes the local-testing asset-pack service from its parts. */
public final class ModuleManagerFactory implements Provider<ModuleManager> {
    public final Provider<String> packageNameProvider;
    public final Provider<CallbackDispatcher> callbackDispatcherProvider;
    public final Provider<NotificationManager> notificationManagerProvider;
    public final Provider<Context> contextProvider;
    public final Provider<ModuleStore> moduleStoreProvider;
    public final Provider<Executor> executorProvider;

    public ModuleManagerFactory(Provider<String> packageNameProvider, Provider<CallbackDispatcher> callbackDispatcherProvider,
                                Provider<NotificationManager> notificationManagerProvider, Provider<Context> contextProvider,
                                Provider<ModuleStore> moduleStoreProvider, Provider<Executor> executorProvider) {
        this.packageNameProvider = packageNameProvider;
        this.callbackDispatcherProvider = callbackDispatcherProvider;
        this.notificationManagerProvider = notificationManagerProvider;
        this.contextProvider = contextProvider;
        this.moduleStoreProvider = moduleStoreProvider;
        this.executorProvider = executorProvider;
    }

    @Override
    public ModuleManager get() {
        // The dispatcher stays a provider because CallbackDispatcher holds a ListenerRegistry
        // provider and the registry holds a ModuleManager provider. Resolving it here would close
        // that loop while the manager is being built.
        return new ModuleManager(packageNameProvider.get(), callbackDispatcherProvider,
                notificationManagerProvider.get(), contextProvider.get(), moduleStoreProvider.get(), executorProvider.get());
    }
}
