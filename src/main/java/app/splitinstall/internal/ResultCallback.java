package app.splitinstall.internal;

import android.os.Bundle;
import android.os.RemoteException;

import app.splitinstall.tasks.TaskHolder;

/** The service's answer to one call, which completes the call's task. */
public abstract class ResultCallback<T> {
    public final ModuleStateListener listener;
    public final TaskHolder<T> taskHolder;

    public ResultCallback(ModuleStateListener listener, TaskHolder<T> taskHolder) {
        this.listener = listener;
        this.taskHolder = taskHolder;
    }

    /**
     * Subclasses complete taskHolder from the two bundles and may throw RemoteException to the
     * caller.
     */
    public abstract void onResult(Bundle extras, Bundle b) throws RemoteException;
}
