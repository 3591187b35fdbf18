package app.splitinstall.internal;

import app.splitinstall.inject.Provider;

/** Makes the module store of the app context. */
public final class ExecutorService2Factory implements Provider<ExecutorService2> {
    public final ContextProvider contextProvider;

    public ExecutorService2Factory(ContextProvider contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public ExecutorService2 get() {
        return new ExecutorService2(contextProvider.get());
    }
}
