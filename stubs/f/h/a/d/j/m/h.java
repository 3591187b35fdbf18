// Stand-in for the obfuscated measurement SDK client (f.h.a.d.j.m.h, play-services-measurement, not served):
// its worker executor and the event listeners registered on it, which hear each logged event.
package f.h.a.d.j.m;

import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class h {
    public final Executor executor = Executors.newSingleThreadExecutor();
    public final List<f.h.a.d.k.a.a.OnEventListener> listeners = new CopyOnWriteArrayList<>();

    /** logEvent: tells each listener, on the worker. */
    public void a(String origin, String name, Bundle params) {
        long now = System.currentTimeMillis();
        executor.execute(() -> {
            for (f.h.a.d.k.a.a.OnEventListener listener : listeners) listener.b(origin, name, params, now);
        });
    }
}
