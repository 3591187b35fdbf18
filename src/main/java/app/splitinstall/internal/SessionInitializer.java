/*
 * Supplies a SessionManager by forwarding to another provider.
 */
package app.splitinstall.internal;

import android.content.Context;

import app.splitinstall.inject.Provider;

/** Gives the asset-pack manager of the app. */
public final class SessionInitializer implements Provider<SessionManager> {
    public final Provider<SessionManager> sessionProvider;
    public final Provider<Context> contextProvider;

    public SessionInitializer(Provider<SessionManager> sessionProvider, Provider<Context> contextProvider) {
        this.sessionProvider = sessionProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public SessionManager get() {
        // No caching happens here, so whether repeated calls share one manager depends on the
        // wrapped provider.
        return sessionProvider.get();
    }
}
