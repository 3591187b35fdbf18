/*
 * Filters analytics events and forwards the ones that qualify to the connector held by the owning
 * d, which creates this listener and registers it.
 */
package f.h.c.g.a.c;

import android.os.Bundle;

public final class AllEventsListener implements f.h.a.d.k.a.a.OnEventListener {
  public final d a;

  public AllEventsListener(d subscription) {
    a = subscription;
  }

  @Override
  public final void b(String origin, String name, Bundle param, long timestampMillis) {
    // Events are dropped when their origin is null, when the origin is "crash", or when their name
    // is listed in c.a.
    if (origin != null && !origin.equals("crash") && !c.a.contains(name)) {
      Bundle message = new Bundle();
      message.putString("name", name);
      message.putLong("timestampInMillis", timestampMillis);
      message.putBundle("params", param);

      ((f.h.c.j.a) a.a).a(3, message);
    }
  }
}
