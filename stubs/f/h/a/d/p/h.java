// Stand-in for the obfuscated TaskCompletionSource (f.h.a.d.p.h): its task `a`, completed through a(result) or
// a(exception), hands on to the served com.google.android.gms.tasks.TaskCompletionSource.
package f.h.a.d.p;

import com.google.android.gms.tasks.TaskCompletionSource;

public class h<T> {
    public final g<T> a = new g<>(new TaskCompletionSource<T>());
}
