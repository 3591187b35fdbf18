/*
 * Builds a new ListenerRegistry on each get. Only the context provider is resolved, and the two
 * service providers are passed through.
 */
package app.splitinstall.internal;

import android.content.Context;
import app.splitinstall.inject.Provider;

/** Makes a ListenerRegistry from its parts. */
public final class ListenerRegistryFactory implements Provider<ListenerRegistry> {
    public final Provider<Context> contextProvider;
    public final Provider<ModuleStateListener> serviceProvider;
    public final Provider<ModuleManager> localTestingServiceProvider;

    public ListenerRegistryFactory(Provider<Context> contextProvider, Provider<ModuleStateListener> serviceProvider, Provider<ModuleManager> localTestingServiceProvider) {
        this.contextProvider = contextProvider;
        this.serviceProvider = serviceProvider;
        this.localTestingServiceProvider = localTestingServiceProvider;
    }

    @Override
    public ListenerRegistry get() {
        // Resolving the services here would build a ModuleManager, whose factory keeps a
        // CallbackDispatcher provider that leads back to this registry; passing providers lets
        // each service be made later.
        return new ListenerRegistry(contextProvider.get(), serviceProvider, localTestingServiceProvider);
    }
}
