/*
 * Holds a context holder, a notifier and a listener registry provider in final fields. The
 * registry stays a provider, so making a FileHandler does not build one.
 */
package app.splitinstall.internal;

import app.splitinstall.inject.Provider;
import app.splitinstall.common.Notifier;

/** The remover of obsolete pack files. */
public final class FileHandler {
    public final ContextHolder contextHolder;
    public final Provider<ListenerRegistry> listenerRegistry;
    public final Notifier notifier;

    public FileHandler(ContextHolder contextHolder, Provider<ListenerRegistry> listenerRegistry, Notifier notifier) {
        this.contextHolder = contextHolder;
        this.listenerRegistry = listenerRegistry;
        this.notifier = notifier;
    }
}
