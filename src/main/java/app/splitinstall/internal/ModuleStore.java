package app.splitinstall.internal;

import android.content.Context;

/** The module store of the app: its files under the app context. */
public final class ModuleStore {
    public final Context context;

    /**
     * Kept as given; the graph passes in the app context from ContextProvider.
     */
    public ModuleStore(Context context) {
        this.context = context;
    }
}
