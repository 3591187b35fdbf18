/*
 * Pairs the app context with a ModuleStore in final fields set once at construction. Both are
 * plain instances, not providers.
 */
package app.splitinstall.internal;

import android.content.Context;

/** The asset-pack storage of the app. */
public final class ContextHolder {
    public final Context context;
    public final ModuleStore moduleStore;

    public ContextHolder(Context context, ModuleStore moduleStore) {
        this.context = context;
        this.moduleStore = moduleStore;
    }
}
