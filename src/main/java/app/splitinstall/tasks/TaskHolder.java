package app.splitinstall.tasks;

import com.google.android.gms.tasks.TaskCompletionSource;

/** The task of a request to the asset-pack service, completed by the service callback. */
public final class TaskHolder<T> {
    /**
     * A TaskCompletionSource takes one outcome only; a second setResult or setException throws.
     */
    public final TaskCompletionSource<T> task = new TaskCompletionSource<>();
}
