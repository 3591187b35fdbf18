/*
 * Builds a new FileStore on each get and hands over the registry provider without calling get, so
 * no ListenerRegistry is built here.
 */
package app.splitinstall.internal;

import app.splitinstall.inject.Provider;

/** Makes a FileStore from its parts. */
public final class FileStoreFactory implements Provider<FileStore> {
    public final Provider<ListenerRegistry> listenerRegistryProvider;

    public FileStoreFactory(Provider<ListenerRegistry> listenerRegistryProvider) {
        this.listenerRegistryProvider = listenerRegistryProvider;
    }

    @Override
    public FileStore get() {
        return new FileStore(listenerRegistryProvider);
    }
}
