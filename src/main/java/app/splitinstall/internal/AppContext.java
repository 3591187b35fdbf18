package app.splitinstall.internal;

import android.content.Context;

/** The app context that the asset-pack graph is built for. */
public final class AppContext {
    public final Context context;

    /**
     * The context is kept as given; the graph reads it through ContextProvider.
     */
    public AppContext(Context context) {
        this.context = context;
    }
}
