/*
 * Builds a new FileHandler on each get from three providers, resolving the context holder and the
 * notifier at once; nothing here caches the result.
 */
package app.splitinstall.internal;

import app.splitinstall.common.Notifier;
import app.splitinstall.inject.Provider;

/** Makes a FileHandler from its parts. */
public final class FileHandlerFactory implements Provider<FileHandler> {
    public final Provider<ContextHolder> contextHolderProvider;
    public final Provider<ListenerRegistry> listenerRegistryProvider;
    public final Provider<Notifier> notifierProvider;

    public FileHandlerFactory(Provider<ContextHolder> contextHolderProvider, Provider<ListenerRegistry> listenerRegistryProvider, Provider<Notifier> notifierProvider) {
        this.contextHolderProvider = contextHolderProvider;
        this.listenerRegistryProvider = listenerRegistryProvider;
        this.notifierProvider = notifierProvider;
    }

    @Override
    public FileHandler get() {
        // listenerRegistryProvider is passed on unresolved, so no ListenerRegistry is built while
        // this handler is made.
        return new FileHandler(contextHolderProvider.get(), listenerRegistryProvider, notifierProvider.get());
    }
}
