package app.splitinstall.internal;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.splitinstall.inject.Provider;

/** Gives the executor of the extraction work: one background thread of its own. */
public final class BackgroundExecutorFactory implements Provider<Executor> {
    public static final BackgroundExecutorFactory INSTANCE = new BackgroundExecutorFactory();

    @Override
    public Executor get() {
        // Each get makes a new single-thread executor; share it through Providers.singleton to
        // keep one.
        return Executors.newSingleThreadExecutor();
    }
}
