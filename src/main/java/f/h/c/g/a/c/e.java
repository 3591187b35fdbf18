/*
 * Forwards an event to b's connector only when its name is in b's set a, as code 2 with the event
 * name under "events"; that set starts empty, so nothing is forwarded until names are added.
 */
package f.h.c.g.a.c;

import android.os.Bundle;

public final class e implements f.h.a.d.k.a.a.OnEventListener {

    public final b a;

    public e(b subscription) {
        a = subscription;
    }

    @Override
    public final void b(String origin, String name, Bundle params, long timestamp) {
        if (!a.a.contains(name)) {
            return;
        }

        Bundle message = new Bundle();
        message.putString("events", c.b(name));
        ((f.h.c.j.a) a.b).a(2, message);
    }
}
