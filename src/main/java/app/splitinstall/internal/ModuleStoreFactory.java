/*
 * Builds a new ModuleStore on each get. It takes the concrete ContextProvider, so the context
 * always comes from an AppContext.
 */
package app.splitinstall.internal;

import app.splitinstall.inject.Provider;

/** Makes the module store of the app context. */
public final class ModuleStoreFactory implements Provider<ModuleStore> {
    public final ContextProvider contextProvider;

    public ModuleStoreFactory(ContextProvider contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public ModuleStore get() {
        return new ModuleStore(contextProvider.get());
    }
}
