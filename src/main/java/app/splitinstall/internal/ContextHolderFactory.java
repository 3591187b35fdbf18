/*
 * Builds a new ContextHolder on each get, resolving both providers at that moment.
 */
package app.splitinstall.internal;

import android.content.Context;
import app.splitinstall.inject.Provider;

/** Makes a ContextHolder from its parts. */
public final class ContextHolderFactory implements Provider<ContextHolder> {
    public final Provider<Context> contextProvider;
    public final Provider<ModuleStore> moduleStoreProvider;

    public ContextHolderFactory(Provider<Context> contextProvider, Provider<ModuleStore> moduleStoreProvider) {
        this.contextProvider = contextProvider;
        this.moduleStoreProvider = moduleStoreProvider;
    }

    @Override
    public ContextHolder get() {
        // Each call resolves moduleStoreProvider again, so two holders share one ModuleStore only
        // if that provider returns the same object.
        return new ContextHolder(contextProvider.get(), moduleStoreProvider.get());
    }
}
