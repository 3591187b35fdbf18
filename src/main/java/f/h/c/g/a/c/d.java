package f.h.c.g.a.c;

import f.h.a.d.f.n.t;
import f.h.a.d.j.m.b0;
import f.h.a.d.j.m.h;

public final class d {
    public f.h.c.g.a.a.b a;
    public f.h.a.d.k.a.a b;
    public AllEventsListener c;

    /**
     * Registers listener AllEventsListener with the analytics client; the registration itself runs on
     * client.executor, not on the caller's thread.
     */
    public d(f.h.a.d.k.a.a analytics, f.h.c.g.a.a.b connector) {
        a = connector;
        b = analytics;
        AllEventsListener listener = new AllEventsListener(this);
        c = listener;
        h client = b.a;
        // A missing client fails with a NullPointerException before registration.
        if (client == null) {
            throw null;
        }
        t.b(listener);
        b0 registration = new b0(client, listener);
        client.executor.execute(registration);
    }
}
