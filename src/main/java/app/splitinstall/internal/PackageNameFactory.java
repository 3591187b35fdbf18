/*
 * Gives the app's package name by resolving the context provider on each get and asking that
 * context with getPackageName.
 */
package app.splitinstall.internal;

import android.content.Context;

import app.splitinstall.inject.Provider;

/** Gives the package name of the app. */
public final class PackageNameFactory implements Provider<String> {
    public final Provider<Context> contextProvider;

    public PackageNameFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public String get() {
        return contextProvider.get().getPackageName();
    }
}
