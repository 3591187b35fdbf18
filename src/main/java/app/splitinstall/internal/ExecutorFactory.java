package app.splitinstall.internal;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.splitinstall.inject.Provider;

/** Gives the executor of the asset-pack work: one background thread. */
public final class ExecutorFactory implements Provider<Executor> {
    public static final ExecutorFactory INSTANCE = new ExecutorFactory();

    @Override
    public Executor get() {
        // Each get makes a new single-thread executor, separate from the background one.
        return Executors.newSingleThreadExecutor();
    }
}
