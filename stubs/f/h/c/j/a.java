// Stand-in for the obfuscated analytics-connector listener (f.h.c.j.a) that the connector's subscriptions tell
// of triggered messages: onMessageTriggered(id, extras) is a(id, extras).
package f.h.c.j;

import android.os.Bundle;

public interface a extends f.h.c.g.a.a.b {
    void a(int id, Bundle extras);
}
