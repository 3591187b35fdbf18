package app.splitinstall.internal;

import android.content.Context;

/** The module store of the app: its files under the app context. */
public final class ExecutorService2 {
    public final Context context;

    public ExecutorService2(Context context) {
        this.context = context;
    }
}
