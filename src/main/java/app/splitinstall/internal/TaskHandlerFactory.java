/*
 * Builds a new TaskHandler on each get(), resolving the context holder provider every time, so
 * whether handlers share one holder is up to that provider.
 */
package app.splitinstall.internal;

import app.splitinstall.inject.Provider;

/** Makes a TaskHandler from its parts. */
public final class TaskHandlerFactory implements Provider<TaskHandler> {
    public final Provider<ContextHolder> contextHolderProvider;

    public TaskHandlerFactory(Provider<ContextHolder> contextHolderProvider) {
        this.contextHolderProvider = contextHolderProvider;
    }

    @Override
    public TaskHandler get() {
        return new TaskHandler(contextHolderProvider.get());
    }
}
