package app.auth.tasks;

import android.content.Context;

import java.util.concurrent.Callable;

/** The client's initialisation, run once off the caller's thread: the options, checked, for the app's context. */
public final class InitTask implements Callable<InitResult<AuthConfig>> {
    public final AuthConfig config;
    public final Context context;

    public InitTask(AuthConfig config, Context context) {
        this.config = f.h.a.d.f.n.t.b(config);
        this.context = context;
    }

    @Override
    public InitResult<AuthConfig> call() {
        // Does no work of its own: the result holds the same config given at construction.
        return new InitResult<>(config);
    }
}
