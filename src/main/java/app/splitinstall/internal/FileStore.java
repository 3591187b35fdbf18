/*
 * Keeps only a listener registry provider, so making a FileStore builds nothing else.
 */
package app.splitinstall.internal;

import app.splitinstall.inject.Provider;
/** The pack file checker. */
public final class FileStore {
    public final Provider<ListenerRegistry> listenerRegistry;

    public FileStore(Provider<ListenerRegistry> listenerRegistry) {
        this.listenerRegistry = listenerRegistry;
    }
}
