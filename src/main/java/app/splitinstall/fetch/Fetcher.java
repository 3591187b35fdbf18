package app.splitinstall.fetch;

import android.content.Context;

/** Fetches asset packs for the app of a context. */
public final class Fetcher {
    /**
     * The context the packs are fetched for, fixed at construction.
     */
    public final Context context;

    public Fetcher(Context context) {
        this.context = context;
    }
}
