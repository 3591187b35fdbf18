// Stand-in for the obfuscated Task (f.h.a.d.p.g) of play-services-tasks: wraps the served
// com.google.android.gms.tasks.Task; a() is getException, b() getResult, b(Continuation) continueWithTask.
package f.h.a.d.p;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class g<T> {
    public final Task<T> task;
    final TaskCompletionSource<T> source;

    public g(Task<T> task) {
        this.task = task;
        this.source = null;
    }

    g(TaskCompletionSource<T> source) {
        this.task = source.getTask();
        this.source = source;
    }

    public Exception a() { return task.getException(); }

    public T b() { return task.getResult(); }

    @SuppressWarnings("unchecked")
    public <R> g<R> b(a continuation) {
        return new g<>(task.continueWithTask(done -> {
            Object next = continuation.a(new g<>(done));
            // Returning null succeeds here; Play services' continueWithTask fails that with
            // NullPointerException.
            return next instanceof g ? ((g<R>) next).task : com.google.android.gms.tasks.Tasks.forResult((R) next);
        }));
    }

    /** Completes the task with a result (the task of a TaskCompletionSource only). */
    public void a(T result) { source.setResult(result); }

    /** Fails the task (the task of a TaskCompletionSource only). */
    public void a(Exception e) { source.setException(e); }
}
