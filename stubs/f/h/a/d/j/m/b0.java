// Stand-in for the obfuscated measurement task (f.h.a.d.j.m.b0, not served) that registers an event listener on
// the measurement client.
package f.h.a.d.j.m;

public class b0 implements Runnable {
    private final h client;
    private final f.h.a.d.k.a.a.OnEventListener listener;

    public b0(h client, f.h.a.d.k.a.a.OnEventListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (!client.listeners.contains(listener)) client.listeners.add(listener);
    }
}
