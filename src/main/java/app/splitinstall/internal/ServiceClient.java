/*
 * Holds the dependencies a service client is built with: the context holder and notification
 * manager as ready objects, and the listener registry and callback dispatcher as providers, so
 * those two are resolved only when a caller asks for them.
 */
package app.splitinstall.internal;

import app.splitinstall.inject.Provider;
/** The client of the asset-pack service. */
public final class ServiceClient {
    public final ContextHolder contextHolder;
    public final Provider<ListenerRegistry> listenerRegistry;
    public final Provider<CallbackDispatcher> callbackDispatcher;
    public final NotificationManager notificationManager;

    public ServiceClient(ContextHolder contextHolder, Provider<ListenerRegistry> listenerRegistry, Provider<CallbackDispatcher> callbackDispatcher, NotificationManager notificationManager) {
        this.contextHolder = contextHolder;
        this.listenerRegistry = listenerRegistry;
        this.callbackDispatcher = callbackDispatcher;
        this.notificationManager = notificationManager;
    }
}
