/*
 * Supplies the Context stored in an AppContext; get returns that same object every time and
 * creates nothing.
 */
package app.splitinstall.internal;

import android.content.Context;

import app.splitinstall.inject.Provider;

/** Gives the app context. */
public final class ContextProvider implements Provider<Context> {
    public final AppContext appContext;

    public ContextProvider(AppContext appContext) {
        this.appContext = appContext;
    }

    @Override
    public Context get() {
        return appContext.context;
    }
}
