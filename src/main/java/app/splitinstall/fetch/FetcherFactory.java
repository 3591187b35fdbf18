/*
 * Builds a new Fetcher on each get, asking contextProvider for the context at that moment rather
 * than at construction.
 */
package app.splitinstall.fetch;

import android.content.Context;
import app.splitinstall.inject.Provider;

/** Makes a Fetcher from its parts. */
public final class FetcherFactory implements Provider<Fetcher> {
    public final Provider<Context> contextProvider;

    public FetcherFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public Fetcher get() {
        return new Fetcher(contextProvider.get());
    }
}
