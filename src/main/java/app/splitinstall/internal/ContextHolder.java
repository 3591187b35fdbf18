package app.splitinstall.internal;

import android.content.Context;

/** The asset-pack storage of the app. */
public final class ContextHolder {
    public final Context context;
    public final ExecutorService2 moduleStore;

    public ContextHolder(Context context, ExecutorService2 moduleStore) {
        this.context = context;
        this.moduleStore = moduleStore;
    }
}
